package com.meldelia.levelup.core.storage;

import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializes objects to bytes for storage in BLOB columns.
 */
public final class ObjectSerializer {

    /**
     * Serialize an object with Java serialization.
     *
     * @param object the object to serialize.
     * @return the serialized bytes.
     */
    @NonNull
    public static byte[] serialize(@NonNull final Serializable object) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            final ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
        } catch (final IOException e) {
            // Thrown when the object graph holds a value that is not serializable.
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }

    private ObjectSerializer() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
