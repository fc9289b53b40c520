/*
 * Purchase event of type purchase; its package-visible productId is what PurchaseTrigger and
 * PurchasePropertyTrigger compare against their configured id.
 */
package app.messaging;

/**
 * Purchase of a product, with properties.
 */
public final class PurchaseEvent extends PropertyEvent {
  String productId;

  public PurchaseEvent(String productId, com.appboy.models.outgoing.AppboyProperties properties, UserContext userContext) {
    super(properties, userContext);
    this.productId = productId;
  }

  @Override
  public final String getType() {
    return "purchase";
  }
}
