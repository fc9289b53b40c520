package app.messaging;

/**
 * Event that triggers can be matched against.
 */
public interface Event {
  /**
   * Type string such as "purchase" or "push_click".
   */
  String getType();

  /**
   * Whole seconds derived from the millisecond time.
   */
  long getTimeSeconds();

  long getTimeMillis();

  UserContext getUserContext();
}
