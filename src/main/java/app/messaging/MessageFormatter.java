package app.messaging;

/**
 * Formats messages and also receives message lists.
 */
public interface MessageFormatter extends MessageListener {
  /**
   * Returns the formatted message.
   */
  String formatMessage(TriggeredMessage message);
}
