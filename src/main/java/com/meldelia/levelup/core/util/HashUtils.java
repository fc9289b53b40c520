/*
 * Hashes text with the MessageDigest that an Algorithm names, then writes the digest as lowercase
 * hex.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes text.
 */
public final class HashUtils {

    /**
     * The hash algorithms.
     */
    public enum Algorithm {
        /**
         * SHA-1.
         */
        SHA1("SHA-1");

        @NonNull
        private final String mName;

        Algorithm(@NonNull final String name) {
            mName = name;
        }
    }

    /**
     * @param value the text, hashed as UTF-8.
     * @param algorithm the algorithm.
     * @return the hash as lower case hex.
     */
    @NonNull
    public static String hash(@NonNull final String value, @NonNull final Algorithm algorithm) {
        final MessageDigest digest;
        try {
            // A missing algorithm becomes an unchecked IllegalStateException, so callers need not
            // catch it.
            digest = MessageDigest.getInstance(algorithm.mName);
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        final byte[] bytes = digest.digest(value.getBytes(Charset.forName("UTF-8")));
        // Two hex characters per byte, so SHA-1's 20 bytes give 40 characters.
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            // High nibble first, and masking with 0xf drops the sign bits of negative bytes: byte
            // -1 shifts to -1, masks to 15, and gives "ff".
            builder.append(Character.forDigit((b >> 4) & 0xf, 16));
            builder.append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    private HashUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
