package com.meldelia.levelup.ui.loader2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.ui.loader.GenericValueLoader;

/**
 * Callbacks for a {@link GenericValueLoader} that delivers a single value.
 * 
 * @param <T> the type of data.
 */
public abstract class GenericLoaderCallbacks<T> implements LoaderManager.LoaderCallbacks<T> {

    /**
     * When true, data has been delivered and will not be delivered again until the loader is
     * reset.
     */
    private boolean dataDelivered;

    /**
     * The context to load from.
     */
    private final Context ctx;

    /**
     * @param context a context to use to load the value.
     */
    public GenericLoaderCallbacks(
            final Context context) {
        ctx = context;
    }

    /**
     * Creates the value to be delivered by this loader.
     * 
     * @return the value.
     */
    protected abstract T createData();

    /**
     * Called when the loader data is loaded.
     * 
     * @param data the data.
     */
    protected abstract void onDataLoaded(
            T data);

    @Override
    public final Loader<T> onCreateLoader(
            final int id, final Bundle args) {
        // createData() runs again on every onCreateLoader() call.
        T data = createData();

        // The value is delivered synchronously, before the loader is returned. The flag then
        // suppresses the loader manager's later delivery of the same value until onLoaderReset().
        GenericValueLoader<T> loader = new GenericValueLoader<T>(ctx, data);

        // The initial value is delivered right away.
        onLoadFinished(loader, data);

        return loader;
    }

    @Override
    public final void onLoadFinished(
            final Loader<T> loader,
            final T data) {
        // Only the first delivery after creation or reset reaches onDataLoaded(). Later deliveries
        // are ignored, even when they carry different data.
        if (!dataDelivered) {
            dataDelivered = true;
            onDataLoaded(data);
        }
    }

    @Override
    public final void onLoaderReset(
            final Loader<T> loader) {
        dataDelivered = false;
    }
}
