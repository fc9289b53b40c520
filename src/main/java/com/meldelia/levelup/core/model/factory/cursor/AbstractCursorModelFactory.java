package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates models from the rows of a {@link Cursor} on one content provider table.
 *
 * @param <T> the model type.
 */
public abstract class AbstractCursorModelFactory<T> {

    @NonNull
    private final Context mContext;

    @NonNull
    private final Uri mContentUri;

    /**
     * @param context the context.
     * @param contentUri the content URI of the table the rows come from.
     */
    public AbstractCursorModelFactory(@NonNull final Context context,
            @NonNull final Uri contentUri) {
        mContext = context.getApplicationContext();
        mContentUri = contentUri;
    }

    /**
     * @return the application context.
     */
    @NonNull
    protected final Context getContext() {
        return mContext;
    }

    /**
     * @return the content URI of the table.
     */
    @NonNull
    public final Uri getContentUri() {
        return mContentUri;
    }

    /**
     * @param cursor the cursor.
     * @return the model of the first row, or null if the cursor has no rows.
     */
    @Nullable
    public final T from(@NonNull final Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return null;
        }
        return createFrom(cursor);
    }

    /**
     * @param cursor the cursor.
     * @return the models of all rows, in cursor order.
     */
    @NonNull
    public final List<T> fromList(@NonNull final Cursor cursor) {
        final List<T> models = new ArrayList<>(cursor.getCount());
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            models.add(createFrom(cursor));
        }
        return models;
    }

    /**
     * @param cursor a cursor on a row.
     * @return the model of the current row.
     */
    @NonNull
    protected abstract T createFrom(@NonNull Cursor cursor);
}
