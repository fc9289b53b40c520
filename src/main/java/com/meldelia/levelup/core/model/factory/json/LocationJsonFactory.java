package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Location;

/**
 * Creates {@link Location}s from JSON; the API wraps one as {"location": {...}}.
 */
public final class LocationJsonFactory extends GsonModelFactory<Location> {

    /**
     * Create a new {@link LocationJsonFactory}.
     */
    public LocationJsonFactory() {
        super("location", Location.class, true);
    }
}
