/*
 * Singleton Supplier that returns ConfigKeys.provider.get().value() on each get call.
 */
package unnamed;

public final class ValueSupplier implements Supplier {
  public static final ValueSupplier INSTANCE = new ValueSupplier();

  @Override
  public final Object get() {
    FeatureFlags flags = FeatureFlagHolder.flags;
    return ConfigKeys.provider.get().value();
  }
}
