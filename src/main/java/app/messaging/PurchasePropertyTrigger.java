/*
 * Purchase trigger that needs both an exact product id and passing property filters. It reuses
 * FilteredTrigger to parse and serialize the filters, then adds type purchase_property and
 * data.product_id to that JSON.
 */
package app.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches purchase events for one product id whose properties pass the filters.
 */
public final class PurchasePropertyTrigger extends FilteredTrigger {
  private static final String LOG_TAG = com.appboy.support.AppboyLogger.getAppboyLogTag(PurchasePropertyTrigger.class);
  private String productId;

  @Override
  public final Object forJsonPut() {
    return this.toJson();
  }

  /**
   * Unlike PurchaseTrigger, a missing product_id here throws JSONException.
   */
  public PurchasePropertyTrigger(JSONObject json) throws JSONException {
    super(json);
    productId = json.getJSONObject("data").getString("product_id");
  }

  @Override
  public final boolean matches(Event event) {
    if (event instanceof PurchaseEvent) {
      // A blank configured id never matches, whereas PurchaseTrigger would match every purchase.
      if (com.appboy.support.StringUtils.isNullOrBlank(productId)) {
        return false;
      }
      PurchaseEvent customEvent = (PurchaseEvent) event;
      if (com.appboy.support.StringUtils.isNullOrBlank(customEvent.productId)) {
        return false;
      }
      // The filters run only after the ids are equal.
      return customEvent.productId.equals(productId) && super.matches(event);
    }
    return false;
  }

  @Override
  public final JSONObject toJson() {
    JSONObject triggerJson = super.toJson();
    try {
      triggerJson.put("type", "purchase_property");
      JSONObject dataJson = triggerJson.getJSONObject("data");
      dataJson.put("product_id", productId);
      triggerJson.put("data", dataJson);
    } catch (JSONException e) {
      com.appboy.support.AppboyLogger.e(LOG_TAG, "Caught exception creating Json.", e);
    }
    return triggerJson;
  }
}
