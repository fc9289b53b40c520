/*
 * Base for events with properties: it stores them and hands the user context to BaseEvent, which
 * also records the creation time.
 */
package app.messaging;

public abstract class PropertyEvent extends BaseEvent implements PropertiedEvent {
  private com.appboy.models.outgoing.AppboyProperties properties;

  protected PropertyEvent(com.appboy.models.outgoing.AppboyProperties properties, UserContext userContext) {
    super(userContext);
    this.properties = properties;
  }

  @Override
  public final com.appboy.models.outgoing.AppboyProperties getProperties() {
    return properties;
  }
}
