package app.messaging;

/**
 * Event of type "test", matched by TestTrigger.
 */
public final class TestEvent extends BaseEvent implements Event {

  /**
   * Built without a user context.
   */
  @Override
  public final String getType() {
    return "test";
  }
}
