package app.messaging;

/**
 * Event that carries properties.
 */
public interface PropertiedEvent extends Event {
  /**
   * May be null if the event was built without properties.
   */
  com.appboy.models.outgoing.AppboyProperties getProperties();
}
