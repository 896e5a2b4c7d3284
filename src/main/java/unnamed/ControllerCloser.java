/*
 * A Disposable adapter whose dispose closes the wrapped controller again on each call.
 */
package unnamed;

public final class ControllerCloser implements Disposable {
  public final Controller controller;

  @Override
  public void dispose() {
    this.controller.close();
  }

  public ControllerCloser(Controller controller) {
    this.controller = controller;
  }
}
