/*
 * Reads one integer, re_eligibility, and classifies it: -1 (also used when the key is missing) is
 * default, 0 is single use, and a positive value is returned as a count.
 */
package app.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic implementation of ReEligibility.
 */
public final class ReEligibilityRule implements ReEligibility {

  private final int reEligibility;

  @Override
  public final JSONObject forJsonPut() {
    return buildJson();
  }

  public ReEligibilityRule(JSONObject json) {
    reEligibility = json.optInt("re_eligibility", -1);
  }

  @Override
  public final boolean isSingleUse() {
    return reEligibility == 0;
  }

  @Override
  public final boolean isDefault() {
    return reEligibility == -1;
  }

  @Override
  public final Integer getReEligibilityCount() {
    // Other negatives, such as -5, are neither default nor single use, and give a null count.
    if (reEligibility > 0) {
      return reEligibility;
    }
    return null;
  }

  private JSONObject buildJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("re_eligibility", reEligibility);
      return json;
    } catch (JSONException e) {
      return null;
    }
  }

}
