package com.meldelia.levelup.core.model.factory.json;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.Feedback;
import com.meldelia.levelup.core.net.JsonRequestBody;

/**
 * Writes {@link Feedback} as the body of a request, wrapped as {"feedback": {...}}.
 */
public final class FeedbackJsonFactory extends GsonModelFactory<Feedback> {

    /**
     * Create a new {@link FeedbackJsonFactory}.
     */
    public FeedbackJsonFactory() {
        super("feedback", Feedback.class, true);
    }

    /**
     * @param feedback the feedback.
     * @return the request body.
     */
    @NonNull
    public JsonRequestBody toRequestSerializer(@NonNull final Feedback feedback) {
        final JsonObject body = new JsonObject();
        body.add(getTypeKey(), getGson().toJsonTree(feedback));
        return new JsonRequestBody(body);
    }
}
