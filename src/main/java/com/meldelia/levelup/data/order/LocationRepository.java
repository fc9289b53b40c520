/*
 * Streams a stored location by ID through a loader bound as an observable; the context is kept as
 * passed, not converted to the application context.
 */
package com.meldelia.levelup.data.order;

import android.content.Context;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.rx.LoaderBinder;
import com.meldelia.levelup.ui.loader.LocationLoader;

import rx.Observable;

public final class LocationRepository {

    private final Context context;

    public LocationRepository(final Context context) {
        super();
        this.context = context;
    }

    /**
     * Each call builds a fresh loader for id and hands it to LoaderBinder to get the returned
     * stream.
     */
    public final Observable<Location> loadLocation(final long id) {
        Observable<Location> a = LoaderBinder.bindLoader(new LocationLoader(
                this.context, id));
        return a;
    }
}
