package app.messaging;

import android.util.Base64;

public abstract class BaseEvent implements Event {
  private static final String LOG_TAG = com.appboy.support.AppboyLogger.getAppboyLogTag(BaseEvent.class);

  /**
   * Taken once at construction; both times describe creation, not handling.
   */
  private long timeMillis = TimeUtils.currentTimeMillis();
  /**
   * Truncates, e.g. 1700000000999 ms gives 1700000000 s.
   */
  private long timeSeconds = timeMillis / 1000;
  private UserContext userContext;

  protected BaseEvent() {
  }

  protected BaseEvent(UserContext userContext) {
    // Runs the field initialisers, so the timestamp is set before the context.
    this();
    this.userContext = userContext;
  }

  @Override
  public final long getTimeSeconds() {
    return timeSeconds;
  }

  @Override
  public final long getTimeMillis() {
    return this.timeMillis;
  }

  @Override
  public final UserContext getUserContext() {
    return userContext;
  }

  /**
   * Decodes a Base64 campaign id and keeps the part before the first underscore.
   */
  protected static String decodeCampaignId(String encodedCampaignId) {
    String decodedCampaignId;
    // Empty input returns null without attempting a decode.
    if (com.appboy.support.StringUtils.isNullOrBlank(encodedCampaignId)) {
      return null;
    }
    try {
      // Only the text before the first underscore is kept; a missing
      // underscore keeps all of it.
      decodedCampaignId = new String(Base64.decode(encodedCampaignId, Base64.DEFAULT)).split("_")[0];
    } catch (Exception e) {
      com.appboy.support.AppboyLogger.e(LOG_TAG, "Unexpected error decoding Base64 encoded campaign Id " + encodedCampaignId, e);
      return null;
    }
    return decodedCampaignId;
  }
}
