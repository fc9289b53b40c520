package app.messaging;

/**
 * Decides whether an event passes; written as JSON for round trips.
 */
public interface EventFilter extends com.appboy.models.IPutIntoJson<Object> {
  /**
   * Whether the event passes the filter.
   */
  boolean matches(Event event);
}
