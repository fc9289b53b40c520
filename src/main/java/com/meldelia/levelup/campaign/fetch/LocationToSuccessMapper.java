/*
 * Wraps each non-null Android location from the location stream in a LocationResult2.Success. The
 * single INSTANCE holds no state.
 */
package com.meldelia.levelup.campaign.fetch;

import android.location.Location;

final class LocationToSuccessMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final LocationToSuccessMapper INSTANCE = new LocationToSuccessMapper();

    @Override
    public final Object call(Object obj) {
        return new LocationResult2.Success((Location) obj);
    }
}
