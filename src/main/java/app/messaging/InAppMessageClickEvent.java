/*
 * Click event on an in-app message, of type iam_click; it keeps the decoded campaign id and an
 * optional message id, and has no user context.
 */
package app.messaging;

/**
 * Click on an in-app message.
 */
public final class InAppMessageClickEvent extends BaseEvent implements Event {

  String campaignId;
  String messageId;

  /**
   * The campaign id is null when the input is blank or fails to decode.
   */
  public InAppMessageClickEvent(String encodedCampaignId) {
    campaignId = decodeCampaignId(encodedCampaignId);
  }

  public InAppMessageClickEvent(String encodedCampaignId, String messageId) {
    this(encodedCampaignId);
    this.messageId = messageId;
  }

  @Override
  public final String getType() {
    return "iam_click";
  }
}
