package com.meldelia.levelup.core.model.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values of a {@link JSONObject}.
 */
public final class JsonUtils {

    /**
     * Unlike {@link JSONObject#optString(String)}, a missing key or JSON null gives null, not ""
     * or "null".
     *
     * @param object the object.
     * @param key the key.
     * @return the value, or null if it is missing or JSON null.
     */
    @Nullable
    public static String optString(@NonNull final JSONObject object, @NonNull final String key) {
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    /**
     * @param object the object.
     * @param key the key of an amount in cents.
     * @return the amount.
     * @throws JSONException if the key is missing or its value is not a number.
     */
    @NonNull
    public static MonetaryValue getMonetaryValue(@NonNull final JSONObject object,
            @NonNull final String key) throws JSONException {
        return new MonetaryValue(object.getLong(key));
    }

    private JsonUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
