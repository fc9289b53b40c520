/*
 * Trigger for push click events with an optional campaign id read from data.campaign_id; without
 * an id it matches every push click. buildJson writes type push_click and adds data only when the
 * id is non-null.
 */
package app.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches push click events, optionally only those for one campaign id.
 */
public final class PushClickTrigger implements TriggerCondition {

  private String campaignId;

  @Override
  public final Object forJsonPut() {
    return buildJson();
  }

  PushClickTrigger() {
  }

  public PushClickTrigger(JSONObject json) {
    final JSONObject data = json.optJSONObject("data");
    if (data == null || data.isNull("campaign_id")) {
      return;
    }
    campaignId = data.optString("campaign_id", null);
  }

  @Override
  public final boolean matches(Event event) {
    if (event instanceof PushClickEvent) {
      // A blank id counts as unset and matches any click.
      if (com.appboy.support.StringUtils.isNullOrBlank(campaignId)) {
        return true;
      }
      // The event's id is the Base64-decoded text before the first underscore, so the trigger's id
      // is compared with that decoded form; a failed decode gives null, which never matches a set
      // id.
      final PushClickEvent customEvent = (PushClickEvent) event;
      if (com.appboy.support.StringUtils.isNullOrBlank(customEvent.campaignId)) {
        return false;
      }
      return customEvent.campaignId.equals(campaignId);
    }
    return false;
  }

  private JSONObject buildJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("type", "push_click");
      if (campaignId != null) {
        JSONObject data = new JSONObject();
        data.putOpt("campaign_id", campaignId);
        json.putOpt("data", data);
      }
      return json;
    } catch (JSONException e) {
      return null;
    }
  }

}
