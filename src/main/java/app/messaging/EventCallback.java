package app.messaging;

/**
 * Receives single events as well as message lists.
 */
public interface EventCallback extends MessageListener {
  /**
   * Handles an event.
   */
  void onEvent(Event event);
}
