/*
 * Holds a DataStore and a KoinScopeOwner in final fields; only store is checked with dj6.f.
 */
package unnamed;

public final class StoreOwner {
  public final DataStore store;
  public final KoinScopeOwner factory;

  public StoreOwner(DataStore store, KoinScopeOwner factory) {
    super();
    dj6.f(store, "store");
    this.store = store;
    this.factory = factory;
  }
}
