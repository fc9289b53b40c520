package com.meldelia.levelup.core.model.factory.cursor;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Reads columns of the current row of a {@link Cursor} by column name. The get methods need the
 * column in the projection; the opt methods return null (or false) when the column is missing or
 * holds NULL.
 */
public final class CursorUtils {

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value.
     * @throws IllegalArgumentException if the column is not in the projection.
     */
    @Nullable
    public static String getString(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value, or null if the column is missing or NULL.
     */
    @Nullable
    public static String optString(@NonNull final Cursor cursor, @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        if (-1 == index || cursor.isNull(index)) {
            return null;
        }
        return cursor.getString(index);
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value.
     * @throws IllegalArgumentException if the column is not in the projection.
     */
    public static long getLong(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value.
     * @throws IllegalArgumentException if the column is not in the projection.
     */
    public static int getInt(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value.
     * @throws IllegalArgumentException if the column is not in the projection.
     */
    public static double getDouble(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return true if the column holds a non-zero value.
     * @throws IllegalArgumentException if the column is not in the projection.
     */
    public static boolean getBoolean(@NonNull final Cursor cursor, @NonNull final String column) {
        return 0 != cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value, or null if the column is missing or NULL.
     */
    @Nullable
    public static Long optLongNullable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        if (-1 == index || cursor.isNull(index)) {
            return null;
        }
        return cursor.getLong(index);
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value, or null if the column is missing or NULL.
     */
    @Nullable
    public static Integer optIntegerNullable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        if (-1 == index || cursor.isNull(index)) {
            return null;
        }
        return cursor.getInt(index);
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value, or null if the column is missing or NULL.
     */
    @Nullable
    public static Double optDoubleNullable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        if (-1 == index || cursor.isNull(index)) {
            return null;
        }
        return cursor.getDouble(index);
    }

    /**
     * @param cursor the cursor.
     * @param column the column name.
     * @return the value, or null if the column is missing or NULL.
     */
    @Nullable
    public static Boolean optBooleanNullable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        if (-1 == index || cursor.isNull(index)) {
            return null;
        }
        return 0 != cursor.getInt(index);
    }

    /**
     * @param cursor the cursor.
     * @param column the column name of an amount in cents.
     * @return the amount.
     * @throws IllegalArgumentException if the column is not in the projection.
     */
    @NonNull
    public static MonetaryValue getMonetaryValue(@NonNull final Cursor cursor,
            @NonNull final String column) {
        return new MonetaryValue(getLong(cursor, column));
    }

    /**
     * @param cursor the cursor.
     * @param column the column name of an amount in cents.
     * @return the amount, or null if the column is missing or NULL.
     */
    @Nullable
    public static MonetaryValue optMonetaryValue(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final Long amount = optLongNullable(cursor, column);
        return null != amount ? new MonetaryValue(amount) : null;
    }

    /**
     * @param cursor the cursor.
     * @param column the column name of a BLOB written by
     *        {@link com.meldelia.levelup.core.storage.ObjectSerializer}.
     * @return the object, or null if the column is missing or NULL.
     * @throws IllegalStateException if the BLOB cannot be read back.
     */
    @Nullable
    public static Serializable getSerializable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        if (-1 == index || cursor.isNull(index)) {
            return null;
        }
        try {
            final ObjectInputStream in =
                    new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(index)));
            try {
                return (Serializable) in.readObject();
            } finally {
                in.close();
            }
        } catch (final IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Unable to read column " + column, e);
        }
    }

    private CursorUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
