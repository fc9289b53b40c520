/*
 * Custom event of type custom_event that carries a name, properties and a user context; the name
 * is package-visible to code here.
 */
package app.messaging;

/**
 * Custom event with a name and properties.
 */
public final class CustomEvent extends PropertyEvent {
  String eventName;

  public CustomEvent(String eventName, com.appboy.models.outgoing.AppboyProperties properties, UserContext userContext) {
    super(properties, userContext);
    this.eventName = eventName;
  }

  @Override
  public final String getType() {
    return "custom_event";
  }
}
