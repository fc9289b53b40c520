package app.messaging;

import org.json.JSONObject;

/**
 * Re-eligibility setting of a trigger.
 */
public interface ReEligibility extends com.appboy.models.IPutIntoJson<JSONObject> {
  /**
   * True when re-eligibility is 0.
   */
  boolean isSingleUse();
  /**
   * True when no re-eligibility value was given.
   */
  boolean isDefault();
  /**
   * Null unless the value is positive.
   */
  Integer getReEligibilityCount();
}
