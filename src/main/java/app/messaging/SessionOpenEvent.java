package app.messaging;

/**
 * Event of type "open".
 */
public final class SessionOpenEvent extends BaseEvent implements Event {

  /**
   * No user context is set; getUserContext returns null.
   */
  @Override
  public final String getType() {
    return "open";
  }
}
