package com.meldelia.levelup.core.net.api;

import android.net.Uri;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.WrappedModelTypeAdapter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Provide a builder for our configured {@link GsonBuilder}.
 */
public final class ApiGsonBuilder {

    /**
     * Provides a {@link GsonBuilder}, configured for use against the LevelUp API.
     *
     * @return a {@link GsonBuilder} instance.
     */
    public static GsonBuilder createGson() {
        // The wrapping factory is added after the base factories are registered.
        GsonBuilder builder = createBaseGson();
        builder.registerTypeAdapterFactory(new WrappedModelAdapterFactory());
        return builder;
    }

    /**
     * Provides a {@link GsonBuilder} configured without the WrappedModelAdapterFactory.
     *
     * @return a {@link GsonBuilder}, configured without the WrappedModelAdapterFactory.
     */
    @Deprecated
    public static GsonBuilder createBaseGson() {
        GsonBuilder builder = new GsonBuilder();

        // LOWER_CASE_WITH_UNDERSCORES maps a field such as accessToken to the JSON key
        // access_token.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        // Required-field checking covers only classes under com.meldelia.levelup. Enum handling
        // comes from the next factory.
        builder.registerTypeAdapterFactory(new RequiredFieldTypeAdapterFactory());
        builder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory());

        // MonetaryValue and Uri get fixed adapters, so each is written as a single scalar and not
        // as an object.
        builder.registerTypeAdapter(MonetaryValue.class, new MonetaryValueTypeAdapter());
        builder.registerTypeAdapter(Uri.class, new UriTypeAdapter());

        return builder;
    }

    /**
     * A {@link TypeAdapterFactory} that uses the {@link WrappedModelTypeAdapter} for types annotated with
     * {@link TypeMarker}. The type key is the annotation's value, or one derived from the class
     * name if that value is empty.
     */
    static class WrappedModelAdapterFactory implements TypeAdapterFactory {
        /**
         * If the type has a {@link TypeMarker}, use its value, otherwise use the class name. If the
         * annotation is missing, return <code>null</code> and let the next factory take care of it.
         *
         * @param gson the gson instance
         * @param type token for setting the type adapter
         * @param <T> the type we are using
         *
         * @return the wrapping type adapter if the type is annotated, otherwise <code>null</code>
         * and allow the next factory to be used.
         */
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson,
                                               final TypeToken<T> type) {
            TypeMarker annotation = type.getRawType().getAnnotation(TypeMarker.class);
            if (annotation != null) {
                String typeKey = annotation.value();
                // An empty annotation value falls back to a key derived from the simple class
                // name.
                if (typeKey.isEmpty()) {
                    String name = type.getRawType().getSimpleName();
                    // Anonymous classes have an empty simple name, and that name is passed to
                    // toTypeKey unchanged.
                    if (name != null) {
                        typeKey = WrappedModelTypeAdapter.toTypeKey(name);
                    } else {
                        typeKey = "";
                    }
                }
                // Passing this as the skip factory makes gson return the next adapter for the
                // type. Without it, wrapping would recurse forever.
                final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
                return new WrappedModelTypeAdapter<>(
                        delegate,
                        typeKey
                );
            } else {
                // Returning null lets gson try the next registered factory for types without the
                // marker.
                return null;
            }
        }
    }

    /**
     * Serializes a Uri as its string form.
     */
    static final class UriTypeAdapter extends TypeAdapter {
        @Override
        public void write(final JsonWriter out, final Object value) throws IOException {
            final Uri uri = (Uri) value;
            if (uri != null) {
                out.value(uri.toString());
            } else {
                out.nullValue();
            }
        }

        @Override
        public Object read(final JsonReader in) throws IOException {
            // A JSON null is consumed and read as a null Uri. Any other token must be a string.
            if (in.peek() != JsonToken.NULL) {
                return Uri.parse(in.nextString());
            } else {
                in.nextNull();
                return null;
            }
        }
    }

    /**
     * A class to enforce that the annotated final fields of a model are not null after reading.
     *
     * @param <T> the model type to hold.
     */
    static final class RequiredFieldTypeAdapter<T> extends TypeAdapter<T> {
        /**
         * The set of field names which are required to be not-null.
         */
        private final HashSet<String> requiredFieldNames = new HashSet<>();

        /**
         * The delegate type adapter.
         */
        private final TypeAdapter<T> delegate;

        /**
         * Iterates over the {@link Field}s for the type modeled by this {@code TypeToken}, checking
         * to see if any are final and not allowed to be optional.
         *
         * @param theDelegate The adapter to which to dispatch calls to.
         * @param type The type to retrieve the field metadata from.
         */
        RequiredFieldTypeAdapter(final TypeAdapter<T> theDelegate,
                                 final TypeToken<T> type) {
            delegate = theDelegate;
            Class<? super T> c = type.getRawType();
            // Only fields declared on this exact class are checked, not inherited ones. The names
            // are collected once per type token.
            for (Field field: c.getDeclaredFields()) {
                final int modifiers = field.getModifiers();
                // A field is required only if it is final, non-static, non-transient and carries
                // FieldMarker. All four conditions must hold.
                if (!Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
                    && !Modifier.isTransient(modifiers)
                    && field.isAnnotationPresent(FieldMarker.class)) {
                    requiredFieldNames.add(field.getName());
                }
            }
        }

        @Override
        public T read(final JsonReader in) throws IOException {
            T theObject;
            // A null model, such as a JSON null, skips validation entirely.
            if ((theObject = delegate.read(in)) == null) {
                return null;
            }
            final Class theClass = theObject.getClass();
            try {
                for (final String fieldName : requiredFieldNames) {
                    Field f;
                    try {
                        f = theClass.getDeclaredField(fieldName);
                    } catch (NoSuchFieldException nsf) {
                        /*
                         * Should never happen; the names come from the declared fields.
                         */
                        throw new RuntimeException("Unexpected reflection exception", nsf);
                    }
                    try {
                        // Private fields must be made accessible before they can be read.
                        f.setAccessible(true);
                        if (f.get(theObject) == null) {
                            // Any required field left null makes the whole read fail with an
                            // IOException, even if other fields parsed correctly.
                            throw new IOException(FormatUtils.format("Field %s cannot be null", fieldName));
                        }
                    } finally {
                        try {
                            // Access is reset even when the check throws. A SecurityException here
                            // is ignored so it does not hide the original error.
                            f.setAccessible(false);
                        } catch (SecurityException ex) { }
                    }
                }
            } catch (IllegalAccessException ill) {
                /*
                 * Should never get here
                 */
                throw new RuntimeException("Unexpected reflection exception", ill);
            } catch (IllegalArgumentException iae) {
                /*
                 * Should never get here
                 */
                throw new RuntimeException("Unexpected reflection exception", iae);
            }
            return theObject;
        }

        @Override
        public void write(final JsonWriter out,
                          final T value) throws IOException {
            delegate.write(out, value);
        }
    }

    /**
     * A type adapter factory for gson that creates a required type adapter for each type that
     * needs it. We skip types that aren't from our code base.
     */
    static class RequiredFieldTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson,
                               final TypeToken<T> type) {
            final String name = type.getRawType().getName();

            // Framework and library types keep their normal adapters, so the reflection cost
            // applies only to this code base's models.
            if (!name.startsWith("com.meldelia.levelup")) {
                return null; // this factory only adapts our classes
            }

            final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
            return new RequiredFieldTypeAdapter<>(delegate, type);
        }
    }

    /**
     * Ensures that {@link MonetaryValue} is only serialized/deserialized as the underlying amount.
     */
    static final class MonetaryValueTypeAdapter extends TypeAdapter {

        @Override
        public void write(final JsonWriter out, final Object value) throws IOException {
            final MonetaryValue monetaryValue = (MonetaryValue) value;
            if (monetaryValue != null) {
                // Only the amount is written, so other state in the MonetaryValue is not
                // serialized.
                out.value(monetaryValue.getAmount());
            } else {
                out.nullValue();
            }
        }

        @Override
        public Object read(final JsonReader in) throws IOException {
            if (in.peek() != JsonToken.NULL) {
                // A JSON null gives a null MonetaryValue, not a zero amount.
                return new MonetaryValue(in.nextLong());
            } else {
                in.nextNull();
                return null;
            }
        }
    }

    /**
     * A {@link TypeAdapterFactory} implementation for enum instances.
     */
    static final class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(final Gson gson,
                               final TypeToken<T> type) {
            @SuppressWarnings("unchecked")
            final Class<? super T> rawType = type.getRawType();
            // Returning null for non-enum types hands them back to gson's other factories.
            if (!rawType.isEnum()) {
                return null;
            }

            final Map<String, Object> constants = new HashMap<>();
            for (final Object o : rawType.getEnumConstants()) {
                // Keys are built from toString(), which for ResourceType is its value. If two
                // constants lowercase to the same key, the later one overwrites the earlier.
                constants.put(toLowercaseName(o), o);
            }

            // This cast is safe because we get the constants from the enum class.
            @SuppressWarnings("unchecked")
            final TypeAdapter<T> adapter = new TypeAdapter<T>() {
                @Override
                public T read(final JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    } else {
                        // An unknown string gives null rather than an error.
                        return (T) constants.get(in.nextString());
                    }
                }

                @Override
                public void write(final JsonWriter out,
                                  final T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(toLowercaseName(value));
                    }
                }
            };
            return adapter;
        }

        /**
         * Get the lowercase string representation of the provided enum constant.
         *
         * @param o the object to convert
         * @return the result string
         */
        private static String toLowercaseName(final Object o) {
            // Locale.US keeps the lowercasing independent of the device locale. In Turkish, for
            // example, "I" would not lowercase to "i".
            return o.toString().toLowerCase(Locale.US);
        }

    }

}
