package com.meldelia.levelup.ui.loader2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.ui.location.LocationLoader;

/**
 * Callbacks for a {@link LocationLoader}.
 */
@SuppressWarnings("PMD.AbstractClassWithoutAnyMethod")
@Deprecated
public abstract class LocationLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * @return a context to load with.
     */
    protected abstract Context getContext();

    /**
     * The loader gets the application context, not the one from getContext(), so it is not tied to
     * that context's lifetime.
     */
    @Override
    public final Loader<Location> onCreateLoader(
            final int id, final Bundle args) {
        return new LocationLoader(getContext().getApplicationContext());
    }

    @Override
    public final void onLoaderReset(
            final Loader loader) {
        // No op.
    }

    @Override
    public final void onLoadFinished(
            final Loader loader,
            final Object result) {
        // A null result means no location and goes to onNoLocation(), so onLocation() only ever
        // sees a non-null Location.
        final Location data = (Location) result;
        if (null != data) {
            onLocation(data);
        } else {
            onNoLocation();
        }
    }

    /**
     * Called when location data was retrieved.
     * 
     * @param data location data. Will never be {@code null}.
     */
    protected void onLocation(
            final Location data) {
    }

    /**
     * Called when location data could not be retrieved.
     */
    protected void onNoLocation() {
    }
}
