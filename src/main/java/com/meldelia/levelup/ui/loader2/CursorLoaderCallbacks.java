package com.meldelia.levelup.ui.loader2;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.StringEncryptor;

/**
 * Callback interface for loading a cursor.
 * 
 * @param <T> the type of item the cursor parses to.
 */
@SuppressWarnings("PMD.AbstractClassWithoutAbstractMethod")
public abstract class CursorLoaderCallbacks<T> implements LoaderManager.LoaderCallbacks {

    /**
     * Our activity.
     */
    protected final Activity activity;

    /**
     * @param activityToSet an activity to use with this loader.
     */
    public CursorLoaderCallbacks(
            final Activity activityToSet) {
        activity = activityToSet;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(
            final int id, final Bundle args) {
        // Null projection, selection, arguments and sort order: every column of every row under
        // getUri(), in the provider's default order.
        return new CursorLoader(activity, getUri(), null, null, null, null);
    }

    /**
     * @param cursor cursor to be parsed.
     * @return the parsed item.
     */
    protected abstract T parseCursor(
            final Cursor cursor);

    /**
     * @return the uri of the item to load.
     */
    protected abstract Uri getUri();

    /**
     * Called when an item is loaded.
     * 
     * @param item the item. Never {@code null}.
     */
    protected abstract void onItemLoaded(
            T item);

    @Override
    @SuppressWarnings({
        "unchecked",
        "PMD.AvoidCatchingNPE"
    })
    public final void onLoadFinished(
            final Loader loader,
            final Object resultObject) {
        final Cursor cursor = (Cursor) resultObject;
        // Results that arrive once the activity is finishing are dropped, so onItemLoaded() never
        // runs against a finishing activity.
        if (activity.isFinishing()) {
            return;
        }

        // CHECKSTYLE:OFF
        T item = null;
        // CHECKSTYLE:ON

        // CHECKSTYLE:OFF
        if ((null != cursor) && (cursor.getCount() > 0)) {
            // Only the first row is parsed. Any further rows are ignored.
            cursor.moveToFirst();
            try {
                item = parseCursor(cursor);
            } catch (final RuntimeException e) {
                // Only a RuntimeException whose direct cause is an EncryptionException is
                // swallowed. Any other failure from parseCursor() propagates.
                if (e.getCause() instanceof StringEncryptor.EncryptionException) {
                    // A decryption failure is treated as no item.
                    item = null;
                } else {
                    throw e;
                }
            }
        }
        // CHECKSTYLE:ON

        if (null != item) {
            // A null cursor, an empty cursor, a decryption failure or a null from parseCursor()
            // all skip this callback.
            onItemLoaded(item);
        }
    }

    @Override
    public final void onLoaderReset(
            final Loader loader) {
        // do nothing.
    }
}
