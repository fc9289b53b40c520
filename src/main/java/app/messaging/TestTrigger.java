/*
 * Trigger with no settings that matches only TestEvent instances; its JSON holds just type test.
 */
package app.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches every TestEvent.
 */
public final class TestTrigger implements TriggerCondition {

  @Override
  public final Object forJsonPut() {
    return buildJson();
  }

  @Override
  public final boolean matches(Event event) {
    return event instanceof TestEvent;
  }

  /**
   * This method is static because it reads no instance state.
   */
  private static JSONObject buildJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("type", "test");
      return json;
    } catch (JSONException e) {
      return null;
    }
  }
}
