package app.messaging;

import org.json.JSONObject;

/**
 * Timing and eligibility settings of a trigger.
 */
public interface TriggerRule extends com.appboy.models.IPutIntoJson<JSONObject> {
  long getStartTime();
  long getEndTime();
  int getPriority();
  int getDelay();
  int getTimeout();
  ReEligibility getReEligibility();
  int getMinSecondsSinceLastTrigger();
}
