package com.meldelia.levelup.core.model.factory.json;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Reads and writes a model wrapped in an object under its type key, e.g.
 * {@code {"credit_card": {...}}}. An unwrapped model is read as well.
 *
 * @param <T> the model type.
 */
public final class WrappedModelTypeAdapter<T> extends TypeAdapter<T> {

    @NonNull
    private final TypeAdapter<T> mDelegate;

    @NonNull
    private final String mTypeKey;

    /**
     * @param delegate the adapter of the unwrapped model.
     * @param typeKey the key the model is wrapped under.
     */
    public WrappedModelTypeAdapter(@NonNull final TypeAdapter<T> delegate,
            @NonNull final String typeKey) {
        mDelegate = delegate;
        mTypeKey = typeKey;
    }

    /**
     * @param className a simple class name such as "CreditCard".
     * @return its type key in snake case, such as "credit_card".
     */
    @NonNull
    public static String toTypeKey(@NonNull final String className) {
        final StringBuilder builder = new StringBuilder(className.length() + 4);
        for (int i = 0; i < className.length(); i++) {
            final char c = className.charAt(i);
            if (Character.isUpperCase(c)) {
                if (0 != i) {
                    builder.append('_');
                }
                builder.append(Character.toLowerCase(c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString().toLowerCase(Locale.US);
    }

    @Override
    public void write(final JsonWriter out, final T value) throws IOException {
        if (null == value) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name(mTypeKey);
        mDelegate.write(out, value);
        out.endObject();
    }

    @Override
    public T read(final JsonReader in) throws IOException {
        final JsonElement element = JsonParser.parseReader(in);
        if (element.isJsonNull()) {
            return null;
        }
        return mDelegate.fromJsonTree(unwrap(element, mTypeKey));
    }

    /**
     * @param element the element.
     * @param typeKey the type key.
     * @return the value under the type key if the element is an object whose only key is the type
     *         key and whose value is an object, else the element itself.
     */
    @NonNull
    static JsonElement unwrap(@NonNull final JsonElement element, @NonNull final String typeKey) {
        if (element.isJsonObject()) {
            final JsonObject object = element.getAsJsonObject();
            if (1 == object.size()) {
                final Map.Entry<String, JsonElement> entry =
                        object.entrySet().iterator().next();
                if (typeKey.equals(entry.getKey()) && entry.getValue().isJsonObject()) {
                    return entry.getValue();
                }
            }
        }
        return element;
    }
}
