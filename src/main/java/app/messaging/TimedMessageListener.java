package app.messaging;

/**
 * Adds delayed delivery and a show check to message lists.
 */
public interface TimedMessageListener extends MessageListener {
  /**
   * Passes a message together with a time value.
   */
  void onTimedMessage(TriggeredMessage message, long delayMillis);

  /**
   * Returns whether the message may be shown.
   */
  boolean shouldShow(TriggeredMessage message);
}
