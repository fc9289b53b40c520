/*
 * Trigger for purchase events with an optional product id read from data.product_id; without an id
 * it matches every purchase, and with one it matches only purchases of that product. buildJson
 * writes type purchase and adds data only when an id is set.
 */
package app.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches purchase events, optionally only those for one product id.
 */
public final class PurchaseTrigger implements TriggerCondition {

  String productId;

  @Override
  public final Object forJsonPut() {
    return buildJson();
  }

  PurchaseTrigger() {
  }

  /**
   * A missing data object, or a null or missing product_id, leaves productId null.
   */
  public PurchaseTrigger(JSONObject json) {
    final JSONObject data = json.optJSONObject("data");
    if (data == null || data.isNull("product_id")) {
      return;
    }
    productId = data.optString("product_id", null);
  }

  @Override
  public final boolean matches(Event event) {
    if (event instanceof PurchaseEvent) {
      // A blank id also counts as unset, so an empty id matches any purchase.
      if (com.appboy.support.StringUtils.isNullOrBlank(productId)) {
        return true;
      }
      final PurchaseEvent customEvent = (PurchaseEvent) event;
      if (com.appboy.support.StringUtils.isNullOrBlank(customEvent.productId)) {
        return false;
      }
      return customEvent.productId.equals(productId);
    }
    return false;
  }

  private JSONObject buildJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("type", "purchase");
      if (productId != null) {
        JSONObject data = new JSONObject();
        data.putOpt("product_id", productId);
        json.putOpt("data", data);
      }
      return json;
    } catch (JSONException e) {
      return null;
    }
  }

}
