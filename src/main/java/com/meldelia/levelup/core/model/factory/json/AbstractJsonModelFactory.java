package com.meldelia.levelup.core.model.factory.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Factory for creating models from JSON.
 * <p/>
 * This gives us one place to encapsulate behavior for descendants of {@link JSONObject} to be
 * super()'d by a class extending this.
 * <p/>
 *
 * @param <T> Model type.
 */
public abstract class AbstractJsonModelFactory<T> {

    /**
     * Type key. Independent of API version.
     */
    private final String mTypeKey;

    /**
     * @param typeKey type key to pass into constructor
     */
    public AbstractJsonModelFactory(final String typeKey) {
        super();
        mTypeKey = typeKey;
    }

    /**
     * @return the type key
     */
    protected final String getTypeKey() {
        return mTypeKey;
    }

    /**
     * Gets a model from a {@link JSONObject}.
     *
     * @param object the object to parse
     * @return the deserialized {@link JSONObject}.
     * @throws JSONException if an attribute is missing or is not of the correct type.
     */
    public final T from(final JSONObject object) throws JSONException {
        // By default the object is parsed as given.
        JSONObject model = object;

        // It is unwrapped only when the type key is the sole key. For example, with type key
        // "category", {"category": {...}} yields the inner object, but {"category": {...}, "x": 1}
        // is parsed as is.
        if (object.has(mTypeKey) && 1 == object.length()) {
            try {
                // If the value under the type key is not an object, the outer object itself is
                // parsed as the model.
                model = object.getJSONObject(mTypeKey);
            } catch (final JSONException e) {
                /* ignore, treat as advanced document */
                model = object;
            }
        }

        return createFrom(model);
    }

    /**
     * Deserializes the {@link JSONObject} into an {@link T}.
     *
     * @param model the model to construct from
     * @return the deserialized entry.
     * @throws JSONException if an attribute is missing or is not of the correct type.
     */
    protected abstract T createFrom(JSONObject model) throws JSONException;

    /**
     * Gets a list of models from a {@link JSONArray}.
     *
     * @param array the array to parse
     * @return the deserialized {@link JSONArray}.
     * @throws JSONException if an attribute is missing or is not of the correct type.
     */
    public final List<T> fromList(final JSONArray array) throws JSONException {
        final int length = array.length();
        // Sized to the array; models keep the array order.
        final List<T> models = new ArrayList<T>(length);

        for (int j = 0; j < length; j++) {
            // Every element must be a JSON object, or JSONException is thrown. Each element is
            // unwrapped the same way as in from().
            models.add(from(array.getJSONObject(j)));
        }

        return models;
    }
}
