/*
 * Runs a deferred send on a Transport. It prepares the request, sends it with the captured index,
 * timestamp and flag, and ends the trace. Only when a config switch is on does it then hand both
 * requests to handleSecondRequest. All inputs are fixed at construction.
 */
package unnamed;

public final class DelayedRunnable implements Runnable {

  public final Transport owner;
  public final Request request;
  public final int index;
  public final long timestamp;
  public final boolean flag;
  public final Request secondRequest;

  public DelayedRunnable(Transport owner, Request request, int index, long timestamp, boolean flag, Request secondRequest) {
    this.owner = owner;
    this.request = request;
    this.index = index;
    this.timestamp = timestamp;
    this.flag = flag;
    this.secondRequest = secondRequest;
  }

  @Override
  public final void run() {
    owner.prepare(request);
    Transport.sendRequest(owner, request, index, timestamp, false, flag);
    Tracer.endTrace();
    if (owner.app.config.isEnabled(null, ConfigKeys.secondRequestFlag)) {
      Transport.handleSecondRequest(owner, request, secondRequest);
    }
  }
}
