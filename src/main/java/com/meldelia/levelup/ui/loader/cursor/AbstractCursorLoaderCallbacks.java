package com.meldelia.levelup.ui.loader.cursor;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

/**
 * Loader callbacks that watch every row at one content URI and turn the first row into a model.
 * Subclasses name the URI, build the model from the cursor and receive it.
 */
public abstract class AbstractCursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The application context the URI and models are made with.
     */
    @NonNull
    protected final Context context;

    /**
     * @param activity the activity whose application context is used.
     */
    public AbstractCursorLoaderCallbacks(@NonNull final Activity activity) {
        context = activity.getApplicationContext();
    }

    /**
     * @return the content URI to load.
     */
    @NonNull
    public abstract Uri getContentUri();

    /**
     * Builds the model from the cursor, which is on its first row.
     *
     * @param cursor the cursor.
     * @return the model.
     */
    @Nullable
    public abstract Object loadFromCursor(@NonNull Cursor cursor);

    /**
     * Called with the model of the first row each time the loaded data holds a row.
     *
     * @param data the model.
     */
    public abstract void onModelLoaded(@Nullable Object data);

    @NonNull
    @Override
    public final Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new CursorLoader(context, getContentUri(), null, null, null, null);
    }

    @Override
    public final void onLoadFinished(@NonNull final Loader<Cursor> loader, @Nullable final Cursor data) {
        // No rows means there is nothing to show.
        if (null != data && data.moveToFirst()) {
            onModelLoaded(loadFromCursor(data));
        }
    }

    @Override
    public final void onLoaderReset(@NonNull final Loader<Cursor> loader) {
        // The cursor is closed by the loader; nothing is kept from it.
    }
}
