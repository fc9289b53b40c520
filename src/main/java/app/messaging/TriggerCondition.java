package app.messaging;

/**
 * Condition under which a message is triggered; written as JSON for round trips.
 */
public interface TriggerCondition extends com.appboy.models.IPutIntoJson<Object> {
  /**
   * Whether the event triggers the message.
   */
  boolean matches(Event event);
}
