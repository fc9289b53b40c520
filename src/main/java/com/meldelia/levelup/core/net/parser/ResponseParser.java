package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

/**
 * Parses the body of a response.
 *
 * @param <T> the type of the parsed body.
 */
public interface ResponseParser<T> {

    /**
     * @param body the body of the response.
     * @return the parsed body.
     * @throws com.google.gson.JsonParseException if the body cannot be parsed.
     */
    T parse(@NonNull String body);
}
