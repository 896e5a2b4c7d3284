/*
 * Holds a font request's label, cursor, options, source and optional retry limit, plus a key
 * derived from the label.
 */
package unnamed;

import javax.annotation.Nullable;

public final class FontRequestSpec implements FontSpec {
  public final String label;
  public final LabelKey labelKey;
  public final Cursor cursor;
  public final Options options;
  public final Source source;
  @Nullable
  public final Integer retryLimit;

  public FontRequestSpec(String label, Cursor cursor, Options options, Source source, @Nullable Integer retryLimit) {
    this.label = label;
    // The key is computed once from the label at construction, so it always matches the label
    // stored beside it.
    this.labelKey = KeyFactory.keyOf(label);
    this.cursor = cursor;
    this.options = options;
    this.source = source;
    this.retryLimit = retryLimit;
  }
}
