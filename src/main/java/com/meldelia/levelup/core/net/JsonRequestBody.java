package com.meldelia.levelup.core.net;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * A JSON body for an {@link ApiRequest}.
 */
public class JsonRequestBody {

    /**
     * The content type of the body.
     */
    @NonNull
    public static final String CONTENT_TYPE = "application/json";

    /**
     * The serialized JSON.
     */
    @NonNull
    private final String json;

    /**
     * @param body the JSON object to send.
     */
    public JsonRequestBody(@NonNull final JsonObject body) {
        this(body.toString());
    }

    /**
     * @param body the serialized JSON to send.
     */
    public JsonRequestBody(@NonNull final String body) {
        json = body;
    }

    /**
     * @return the serialized JSON.
     */
    @NonNull
    public final String getContent() {
        return json;
    }

    @Override
    public String toString() {
        return json;
    }
}
