package app.messaging;

public abstract class PropertyEvent extends BaseEvent implements PropertiedEvent {
  /**
   * Held as passed in; may be null.
   */
  private com.appboy.e.b.a_2 properties;

  protected PropertyEvent(com.appboy.e.b.a_2 properties, UserContext userContext) {
    super(userContext);
    this.properties = properties;
  }

  @Override
  public final com.appboy.e.b.a_2 getProperties() {
    return properties;
  }
}
