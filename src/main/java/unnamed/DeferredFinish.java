/*
 * Wraps a host so that running it calls finish on that host's finisher, letting the finish step be
 * passed wherever a Runnable is accepted.
 */
package unnamed;

public final class DeferredFinish implements Runnable {
  public final DeferredHost host;
  public final boolean immediate;

  @Override
  public final void run() {
    DeferredHost currentHost = this.host;
    currentHost.finisher.finish();
  }

  public DeferredFinish(DeferredHost host, boolean immediate) {
    this.host = host;
    this.immediate = immediate;
  }
}
