package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;

/**
 * Parses the body of a response with the Gson configuration of the web API
 * ({@link ApiGsonBuilder}).
 *
 * @param <T> the type of the parsed body.
 */
public class GsonResponseParser<T> implements ResponseParser<T> {

    /**
     * The type of the parsed body.
     */
    @NonNull
    private final Class<T> type;

    /**
     * @param type the type of the parsed body.
     */
    protected GsonResponseParser(@NonNull final Class<T> type) {
        this.type = type;
    }

    @Override
    public final T parse(@NonNull final String body) {
        final Gson gson = ApiGsonBuilder.createGson().create();
        final T result = gson.fromJson(body, type);
        if (null == result) {
            throw new JsonParseException("Empty body");
        }
        return result;
    }
}
