package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Simple implementation of the publish/subscribe pattern. Accepts subscribers to a class, each
 * registered together with the {@link Executor} that notifies it.
 */
public class EventBus implements EventRegistry, EventPublisher {
  /**
   * The outer map is written only inside synchronized subscribe; each per-class map holds one
   * executor per subscriber.
   */
  public final Map<Class<?>, ConcurrentHashMap<Subscriber<Object>, Executor>> subscribers =
      new HashMap<>();
  public Queue<Event<?>> pendingEvents = new ArrayDeque<>();
  public final Executor executor;

  /**
   * Constructs a new {@link EventBus}.
   *
   * @param executor executor used for subscribers registered without one
   */
  public EventBus(Executor executor) {
    this.executor = executor;
  }


  public static void dispatch(Map.Entry entry, Event event) {
    Subscriber subscriber = (Subscriber) entry.getKey();
    subscriber.handle(event);
  }

  /**
   * Registers a new subscriber to a class of Events.
   *
   * @param cls        class of events to subscribe
   * @param subscriber subscriber to events
   */
  @Override
  public <T> void subscribe(Class<T> cls, Subscriber<? super T> subscriber) {
    subscribe(cls, this.executor, subscriber);
  }

  /**
   * Registers a new subscriber to a class of Events.
   *
   * @param cls        class of events to subscribe
   * @param executor   executor for notifying subscriber
   * @param subscriber subscriber to events
   */
  @Override
  public synchronized <T> void subscribe(
      Class<T> cls, Executor executor, Subscriber<? super T> subscriber) {
    // throw null raises a NullPointerException, so any null argument fails before the map is
    // touched.
    if (cls == null) {
      throw null;
    }
    if (subscriber == null) {
      throw null;
    }
    if (executor == null) {
      throw null;
    }
    // The first subscription for a class creates that class's map.
    if (!this.subscribers.containsKey(cls)) {
      this.subscribers.put(cls, new ConcurrentHashMap<>());
    }
    // Subscribing the same subscriber again replaces its executor rather than adding a second
    // entry.
    this.subscribers.get(cls).put(subscriber, executor);
  }
}
