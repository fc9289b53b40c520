/*
 * Builds an Interstitial from a JSON object: the required type string chooses which action class,
 * if any, is built from the optional nested action object, and the other fields are read as
 * strings that may be null.
 */
package com.meldelia.levelup.core.model.factory.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates {@link Interstitial}s from JSON; the class of the action follows the type.
 */
public final class InterstitialJsonFactory extends AbstractJsonModelFactory<Interstitial> {

    /**
     * Create a new {@link InterstitialJsonFactory}.
     */
    public InterstitialJsonFactory() {
        super("interstitial");
    }

    @Override
    protected Interstitial createFrom(final JSONObject model) throws JSONException {
        // Read strictly, so a missing type makes getString throw JSONException instead of giving
        // an interstitial with no type.
        final String type = model.getString("type");
        // Null when the key is missing or not an object, and then no action is built whatever the
        // type.
        final JSONObject action = model.optJSONObject("action");
        return new Interstitial(type, JsonUtils.optString(model, "title"),
                JsonUtils.optString(model, "callout_text"),
                JsonUtils.optString(model, "description_html"),
                JsonUtils.optString(model, "image_url"),
                null != action ? createAction(type, action) : null);
    }

    @Nullable
    private static Interstitial.Action createAction(@NonNull final String type,
            @NonNull final JSONObject action) {
        // For example, type "url" with {"url": "...", "button_text": "Go"} gives a UrlAction, and
        // "navigation" maps the same way; a type outside these five cases gives null even when an
        // action object is present.
        switch (type) {
            case "claim":
                return new Interstitial.ClaimAction(JsonUtils.optString(action, "code"));
            case "feedback":
                return new Interstitial.FeedbackAction(
                        JsonUtils.optString(action, "question_text"));
            case "share":
                return new Interstitial.ShareAction(
                        JsonUtils.optString(action, "message_for_email_body"),
                        JsonUtils.optString(action, "message_for_email_subject"),
                        JsonUtils.optString(action, "message_for_facebook"),
                        JsonUtils.optString(action, "message_for_twitter"),
                        JsonUtils.optString(action, "share_url_facebook"),
                        JsonUtils.optString(action, "share_url_twitter"));
            case "navigation":
            case "url":
                return new Interstitial.UrlAction(JsonUtils.optString(action, "url"),
                        JsonUtils.optString(action, "button_text"));
            default:
                return null;
        }
    }
}
