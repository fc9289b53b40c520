package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.util.JsonUtils;
import com.meldelia.levelup.core.util.PrivateConstructorErrors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods for {@link CampaignV15}s.
 */
public final class CampaignV15JsonFactory extends AbstractJsonModelFactory<CampaignV15> {

    /**
     * JSON Object keys to support traversing JSON responses.
     */
    public static final class JsonKeys {

        /**
         * "applies_to_all_merchants," like a params key!
         */
        public static final String APPLIES_TO_ALL_MERCHANTS = "applies_to_all_merchants";

        /**
         * The type of the campaign.
         */
        public static final String CAMPAIGN_TYPE = "campaign_type";

        /**
         * HTML used to style the confirmation page.
         */
        public static final String CONFIRMATION_HTML = "confirmation_html";

        /**
         * ID of the campaign itself.
         */
        public static final String ID = "id";

        /**
         * The message to be filled-in when sharing through email.
         */
        public static final String MESSAGE_FOR_EMAIL_BODY = "message_for_email_body";

        /**
         * The subject line to be filled-in (in the subject field) when sharing through email.
         */
        public static final String MESSAGE_FOR_EMAIL_SUBJECT = "message_for_email_subject";

        /**
         * The message to be shared through facebook.
         */
        public static final String MESSAGE_FOR_FACEBOOK = "message_for_facebook";

        /**
         * The message to be shared through twitter.
         */
        public static final String MESSAGE_FOR_TWITTER = "message_for_twitter";

        /**
         * Key to detect this object.
         */
        public static final String MODEL_ROOT = "campaign";

        /**
         * Name of the Campaign.
         */
        public static final String NAME = "name";

        /**
         * HTML used to describe the offer.
         */
        public static final String OFFER_HTML = "offer_html";

        /**
         * Whether or not this campaign can be shared.
         */
        public static final String SHAREABLE = "shareable";

        /**
         * Share through email.
         */
        public static final String SHARE_URL_EMAIL = "share_url_email";

        /**
         * Share through facebook.
         */
        public static final String SHARE_URL_FACEBOOK = "share_url_facebook";

        /**
         * Share through twitter.
         */
        public static final String SHARE_URL_TWITTER = "share_url_twitter";

        /**
         * The sponsor of this particular offer.
         */
        public static final String SPONSOR = "sponsor";

        /**
         * The steps to take to activate this campaign.
         */
        public static final String STEPS = "steps";

        /**
         * The actual value provided as a result of this campaign.
         */
        public static final String VALUE_AMOUNT = "value_amount";

        /**
         * Disallow instantiation.
         */
        private JsonKeys() {
            // Throws the error it creates, so even a reflective call cannot build an instance.
            throw PrivateConstructorErrors.create(JsonKeys.class);
        }
    }

    /**
     * Create a new {@link CampaignV15JsonFactory}.
     */
    public CampaignV15JsonFactory() {
        // MODEL_ROOT lets from() accept both {"campaign": {...}} and the bare campaign object.
        super(CampaignV15JsonFactory.JsonKeys.MODEL_ROOT);
    }

    @Override
    protected final CampaignV15 createFrom(final JSONObject model) throws JSONException {

        final CampaignV15.CampaignV15Builder builder = CampaignV15.builder();
        // A missing applies_to_all_merchants key reads as false.
        builder.appliesToAllMerchants(
                model.optBoolean(CampaignV15JsonFactory.JsonKeys.APPLIES_TO_ALL_MERCHANTS, false));
        // campaign_type, confirmation_html, id, name and offer_html are required: a missing key
        // throws JSONException and aborts the whole campaign.
        builder.campaignType(model.getString(CampaignV15JsonFactory.JsonKeys.CAMPAIGN_TYPE));
        builder.confirmationHtml(model.getString(CampaignV15JsonFactory.JsonKeys.CONFIRMATION_HTML));
        builder.id(model.getLong(CampaignV15JsonFactory.JsonKeys.ID));
        // The messages, share URLs and sponsor are optional and go through JsonUtils.optString
        // rather than getString.
        builder.messageForEmailBody(
                JsonUtils.optString(model, CampaignV15JsonFactory.JsonKeys.MESSAGE_FOR_EMAIL_BODY));

        builder.messageForEmailSubject(JsonUtils.optString(model,
                CampaignV15JsonFactory.JsonKeys.MESSAGE_FOR_EMAIL_SUBJECT));
        builder.messageForFacebook(
                JsonUtils.optString(model, CampaignV15JsonFactory.JsonKeys.MESSAGE_FOR_FACEBOOK));
        builder.messageForTwitter(
                JsonUtils.optString(model, CampaignV15JsonFactory.JsonKeys.MESSAGE_FOR_TWITTER));
        builder.name(model.getString(CampaignV15JsonFactory.JsonKeys.NAME));

        builder.offerHtml(model.getString(CampaignV15JsonFactory.JsonKeys.OFFER_HTML));
        // A missing shareable key reads as false.
        builder.shareable(model.optBoolean(CampaignV15JsonFactory.JsonKeys.SHAREABLE, false));

        builder.shareUrlEmail(
                JsonUtils.optString(model, CampaignV15JsonFactory.JsonKeys.SHARE_URL_EMAIL));

        builder.shareUrlFacebook(
                JsonUtils.optString(model, CampaignV15JsonFactory.JsonKeys.SHARE_URL_FACEBOOK));

        builder.shareUrlTwitter(
                JsonUtils.optString(model, CampaignV15JsonFactory.JsonKeys.SHARE_URL_TWITTER));

        builder.sponsor(JsonUtils.optString(model, CampaignV15JsonFactory.JsonKeys.SPONSOR));

        // optJSONArray yields null both when the key is absent and when its value is not an array.
        final JSONArray stepsArray = model.optJSONArray(CampaignV15JsonFactory.JsonKeys.STEPS);

        // Steps are kept as the array's JSON text, e.g. [{"a":1}] is stored as the string
        // "[{"a":1}]", not as parsed objects.
        if (null != stepsArray) {
            builder.steps(stepsArray.toString());
        } else {
            builder.steps(null);
        }
        builder.valueAmount(JsonUtils.getMonetaryValue(model, JsonKeys.VALUE_AMOUNT));
        return builder.build();
    }
}
