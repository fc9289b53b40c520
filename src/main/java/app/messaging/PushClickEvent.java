package app.messaging;

/**
 * Click on a push notification of a campaign.
 */
public final class PushClickEvent extends BaseEvent implements Event {
  String campaignId;

  public PushClickEvent(String encodedCampaignId, UserContext userContext) {
    super(userContext);
    // Null when decoding fails; campaign triggers then reject the event.
    campaignId = decodeCampaignId(encodedCampaignId);
  }

  @Override
  public final String getType() {
    return "push_click";
  }
}
