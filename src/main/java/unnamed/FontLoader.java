/*
 * A singleton that loads a Typeface for a font resource id through the context's resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader {
    public static final FontLoader INSTANCE = new FontLoader();

    public final Typeface loadFont(Context context, int fontRes) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Resources.getFont throws when the id does not resolve, and the next line throws if the
        // result is null.
        Typeface font = context.getResources().getFont(fontRes);
        Intrinsics.checkNotNullExpressionValue(font, "context.resources.getFont(resourceId)");
        return font;
    }
}
