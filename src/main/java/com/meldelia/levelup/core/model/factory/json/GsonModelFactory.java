package com.meldelia.levelup.core.model.factory.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meldelia.levelup.core.model.MonetaryValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates models from JSON with Gson. The JSON keys are the snake case forms of the model's field
 * names, amounts are integers in cents, and a model may come wrapped under its type key, e.g.
 * {@code {"user": {...}}}.
 *
 * @param <T> the model type.
 */
public class GsonModelFactory<T> {

    @NonNull
    private final String mTypeKey;

    @NonNull
    private final Class<T> mType;

    private final boolean mWrapped;

    @NonNull
    private final Gson mGson;

    /**
     * @param typeKey the key the model may be wrapped under, e.g. "campaign".
     * @param type the model class.
     * @param wrapped true if the JSON may hold the model wrapped under the type key.
     */
    public GsonModelFactory(@NonNull final String typeKey, @NonNull final Class<T> type,
            final boolean wrapped) {
        mTypeKey = typeKey;
        mType = type;
        mWrapped = wrapped;
        mGson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(MonetaryValue.class, new MonetaryValueTypeAdapter())
                .create();
    }

    /**
     * @return the key the model may be wrapped under.
     */
    @NonNull
    public final String getTypeKey() {
        return mTypeKey;
    }

    /**
     * @return the Gson instance the models are read and written with.
     */
    @NonNull
    protected final Gson getGson() {
        return mGson;
    }

    /**
     * @param json the JSON text.
     * @return the model, or null for JSON null.
     * @throws JsonParseException if the text is not a valid model.
     */
    @Nullable
    public final T from(@NonNull final String json) {
        return from(JsonParser.parseString(json));
    }

    /**
     * @param object the JSON object.
     * @return the model.
     * @throws JSONException if the object is not a valid model.
     */
    @Nullable
    public final T from(@NonNull final JSONObject object) throws JSONException {
        try {
            return from(object.toString());
        } catch (final JsonParseException e) {
            final JSONException exception = new JSONException(e.getMessage());
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * @param json the JSON text of an array of models.
     * @return the models.
     * @throws JsonParseException if the text is not an array of valid models.
     */
    @NonNull
    public final List<T> fromList(@NonNull final String json) {
        final List<T> models = new ArrayList<>();
        for (final JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            models.add(from(element));
        }
        return models;
    }

    /**
     * @param array the JSON array of models.
     * @return the models.
     * @throws JSONException if an element is not a valid model.
     */
    @NonNull
    public final List<T> fromList(@NonNull final JSONArray array) throws JSONException {
        try {
            return fromList(array.toString());
        } catch (final JsonParseException | IllegalStateException e) {
            final JSONException exception = new JSONException(e.getMessage());
            exception.initCause(e);
            throw exception;
        }
    }

    @Nullable
    private T from(@NonNull final JsonElement element) {
        JsonElement model = element;
        if (mWrapped) {
            model = WrappedModelTypeAdapter.unwrap(model, mTypeKey);
        }
        return mGson.fromJson(model, mType);
    }

    /**
     * Reads and writes a {@link MonetaryValue} as its amount alone.
     */
    private static final class MonetaryValueTypeAdapter extends TypeAdapter<MonetaryValue> {

        @Override
        public void write(final JsonWriter out, final MonetaryValue value) throws IOException {
            if (null == value) {
                out.nullValue();
            } else {
                out.value(value.getAmount());
            }
        }

        @Override
        public MonetaryValue read(final JsonReader in) throws IOException {
            if (JsonToken.NULL == in.peek()) {
                in.nextNull();
                return null;
            }
            return new MonetaryValue(in.nextLong());
        }
    }
}
