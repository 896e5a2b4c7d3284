package unnamed;

import android.os.Handler;

/**
 * Posts each event at the front of the handler's queue; a still pending event is delivered
 * before the next one is scheduled.
 */
public class FrameDispatcher {
  public DispatchTask pending;
  public final FrameSink sink;
  public final Handler handler;

  public static class DispatchTask implements Runnable {
    public boolean done = false;
    public final FrameSink sink;
    public final FrameCallback frame;

    public DispatchTask(FrameSink sink, FrameCallback frame) {
      this.sink = sink;
      this.frame = frame;
    }

    @Override
    public void run() {
      if (!done) {
        sink.handle(frame);
        done = true;
      }
    }
  }

  public FrameDispatcher(FrameSource source) {
    sink = new FrameSink(source);
    // The Handler binds to the constructing thread's Looper, which must exist.
    handler = new Handler();
  }

  public final void schedule(FrameCallback frame) {
    // Delivers the previous frame now, before it is replaced; its queued copy later sees done and
    // does nothing.
    if (pending != null) {
      // nachholen
      pending.run();
    }

    pending = new DispatchTask(sink, frame);
    handler.postAtFrontOfQueue(pending);
  }
}
