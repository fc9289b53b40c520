/*
 * Holds a trigger's timing and eligibility settings, read once from a flat JSON object and exposed
 * unchanged. The same object also feeds a ReEligibilityRule, and buildJson writes all values back
 * into one flat object.
 */
package app.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trigger rule read from JSON.
 */
public final class TriggerRuleImpl implements TriggerRule {

  private final long startTime;
  private final long endTime;
  private final int priority;
  private final int minSecondsSinceLastTrigger;
  private final int delay;
  private final int timeout;
  private final ReEligibility reEligibility;

  @Override
  public final JSONObject forJsonPut() {
    return buildJson();
  }

  /**
   * Missing keys fall back to -1 for start_time, end_time, min_seconds_since_last_trigger and
   * timeout, and to 0 for priority and delay; a ReEligibilityRule reads re_eligibility from this
   * same object.
   */
  public TriggerRuleImpl(JSONObject json) {
    startTime = json.optLong("start_time", -1);
    endTime = json.optLong("end_time", -1);
    priority = json.optInt("priority", 0);
    minSecondsSinceLastTrigger = json.optInt("min_seconds_since_last_trigger", -1);
    delay = json.optInt("delay", 0);
    timeout = json.optInt("timeout", -1);
    reEligibility = new ReEligibilityRule(json);
  }

  @Override
  public final long getStartTime() {
    return startTime;
  }

  @Override
  public final long getEndTime() {
    return endTime;
  }

  @Override
  public final int getPriority() {
    return priority;
  }

  @Override
  public final int getDelay() {
    return delay;
  }

  @Override
  public final int getTimeout() {
    return timeout;
  }

  @Override
  public final ReEligibility getReEligibility() {
    return reEligibility;
  }

  @Override
  public final int getMinSecondsSinceLastTrigger() {
    return minSecondsSinceLastTrigger;
  }

  private JSONObject buildJson() {
    try {
      // Starting from the re-eligibility JSON puts re_eligibility next to the other keys, matching
      // the input layout, so the output can be read back by this constructor.
      JSONObject json = reEligibility.forJsonPut();
      json.put("start_time", startTime);
      json.put("end_time", endTime);
      json.put("priority", priority);
      json.put("min_seconds_since_last_trigger", minSecondsSinceLastTrigger);
      json.put("timeout", timeout);
      json.put("delay", delay);
      return json;
    } catch (JSONException e) {
      return null;
    }
  }

}
