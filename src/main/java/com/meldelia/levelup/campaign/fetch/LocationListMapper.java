/*
 * Wraps the list collected from single location fetches into a LocationList. The shared INSTANCE
 * holds no state, so one copy serves every stream.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.LocationList;

import java.util.Collection;

final class LocationListMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final LocationListMapper INSTANCE = new LocationListMapper();

    @Override
    public final Object call(Object r) {
        return new LocationList((Collection) r);
    }
}
