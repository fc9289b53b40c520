package com.meldelia.levelup.ui.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import com.meldelia.levelup.core.storage.provider.LevelUpProvider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A base Cursor loader that handles storage of the result object and can create the result object
 * from a Cursor.
 *
 * @param <T> the type to be returned in place of a Cursor.
 */
public abstract class BaseCursorLoader<T> extends AsyncTaskLoader<T> {
    /**
     * A {@link ContentChangeObserver} that kicks off an {@link #onContentChanged()} operation if
     * it detects a change in the data that's being queried.
     */
    private final ContentChangeObserver contentObserver = new ContentChangeObserver(this);

    /**
     * The uri being queried.
     */
    final Uri uri;

    /**
     * The projection.
     */
    final String[] projection;

    /**
     * The selection.
     */
    final String selection;

    /**
     * The selection arguments.
     */
    final String[] selectionArgs;

    /**
     * The sort order.
     */
    final String sortOrder;

    /**
     * An atomic reference to store the cached result.
     */
    private final AtomicReference<T> cachedResult = new AtomicReference<T>();

    /**
     * An atomic reference to store whether the result is ready.
     */
    private final AtomicBoolean resultReady = new AtomicBoolean();

    /**
     * Create a {@link BaseCursorLoader}.
     *
     * @param context an instance of {@link Context}.
     * @param contentUri the {@link Uri} to use to load data.
     * @param selection SQL WHERE clause.
     * @param selectionArgs SQL WHERE clause arguments, to be used as {@code ?} wildcards in
     *        {@code selection}.
     * @param sortOrder the sort order for returned items.
     */
    public BaseCursorLoader(final Context context, final Uri contentUri, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // The application context keeps the loader from holding on to an activity. projection is
        // always null here, so every column is requested unless query is overridden.
        super(context.getApplicationContext());
        uri = contentUri;
        projection = null;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * Create a {@link BaseCursorLoader} where all items at {@code contentUri} are fetched.
     *
     * @param context an instance of {@link Context}.
     * @param contentUri the {@link Uri} to use to load data.
     */
    public BaseCursorLoader(final Context context, final Uri contentUri) {
        this(context, contentUri, null, null, null);
    }

    @Override
    public final T loadInBackground() {
        // The Runnable cannot assign a local variable, so the result comes out through this list.
        // At most one element is ever added.
        final ArrayList<T> results = new ArrayList<>();

        final Runnable query = new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = query(getContext().getContentResolver(), uri,
                            projection, selection, selectionArgs, sortOrder);

                    // A non-empty cursor goes through convertCursor, whose null result is still
                    // stored. An empty one uses emptyResult(). A null from emptyResult() is not
                    // stored, so the load then returns null.
                    if (cursor.getCount() > 0) {
                        results.add(convertCursor(cursor));
                    } else {
                        final T emptyResult = emptyResult();

                        if (null != emptyResult) {
                            results.add(emptyResult);
                        }
                    }
                } finally {
                    // The cursor is closed even when convertCursor throws. Converted objects
                    // therefore must not keep the cursor for later reads.
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
        };

        // The query and the conversion both run inside one runInProviderTransaction call.
        LevelUpProvider.runInProviderTransaction(getContext(), query);

        if (!results.isEmpty()) {
            return results.get(0);
        } else {
            return null;
        }
    }

    /**
     * When isReset() is true the result is dropped without being cached. Otherwise it is cached
     * and flagged ready first, and passed to super.deliverResult only while isStarted() is true.
     */
    @Override
    public final void deliverResult(final T result) {
        if (isReset()) {
            return;
        }

        cachedResult.set(result);

        resultReady.set(true);

        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    /**
     * The cached result is flagged not ready before delegating. onLoadInBackground() then stops
     * handing it out while new content is pending.
     */
    @Override
    public final void onContentChanged() {
        // Flag the result as being not ready to return.
        resultReady.set(false);
        super.onContentChanged();
    }

    /**
     * A ready result is returned even if it is null. Only a result not yet ready falls through to
     * super.onLoadInBackground().
     */
    @Override
    public final T onLoadInBackground() {
        if (resultReady.get()) {
            return cachedResult.get();
        }

        return super.onLoadInBackground();
    }

    /**
     * Unregistering and clearing come after stopping. A reset loader then neither reacts to
     * changes nor hands out an old result.
     */
    @Override
    public final void onReset() {
        // Reset the loader.
        super.onReset();

        // Stop loading.
        onStopLoading();

        // Unregister as a content observer.
        getContext().getContentResolver().unregisterContentObserver(contentObserver);

        clearResult();
    }

    /**
     * The observer is registered with notifyForDescendants true. Changes to any uri below the
     * queried one also reach it.
     */
    @Override
    public final void onStartLoading() {
        // Start the loader.
        super.onStartLoading();

        // Listen for changes at the queried uri.
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
        getContext().getContentResolver().registerContentObserver(uri, true, contentObserver);

        /*
         * If the content changed in the meantime, the cached result is invalid. Null it out so
         * it's not returned later.
         */
        if (takeContentChanged()) {
            clearResult();
        }

        forceLoad();
    }

    @Override
    public final void onStopLoading() {
        // Stop the loader.
        super.onStopLoading();

        /*
         * The cached result is kept here; it's only cleared on reset or when the content has
         * changed.
         */
        cancelLoad();
    }

    /**
     * Clear the cached result and flag as not ready.
     */
    private void clearResult() {
        // Both fields reset together. Clearing only the flag would leave the old object
        // referenced.
        cachedResult.set(null);
        resultReady.set(false);
    }

    /**
     * Return a {@link Cursor}.  Can be overridden if you need to alter previously-set parameters
     * to this loader.
     *
     * @param contentResolver the content resolver to perform the query.
     * @param uri {@link #uri}.
     * @param projection {@link #projection}.
     * @param selection {@link #selection}.
     * @param selectionArgs {@link #selectionArgs}.
     * @param sortOrder {@link #sortOrder}.
     * @return a {@link Cursor} for the content resolver.
     */
    Cursor query(final ContentResolver contentResolver,
            final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {

        return contentResolver.query(uri, projection, selection, selectionArgs,
                sortOrder);
    }

    /**
     * Converts a cursor to {@link T}.
     *
     * @param cursor the cursor to convert.
     * @return {@link T}, in place of the cursor. May return null.
     */
    protected abstract T convertCursor(Cursor cursor);

    /**
     * Returns a result to return if the cursor is empty. By default it will return {@code null},
     * but subclasses can override it if they wish to return something else.
     *
     * @return a replacement for the value returned by the cursor.
     */
    protected T emptyResult() {
        // With this default an empty cursor loads as null. The list loaders override it to return
        // an empty list.
        return null;
    }
}
