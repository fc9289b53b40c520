// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest):
// the SDK is not available here.
package com.google.android.gms.location;

import android.support.annotation.NonNull;

/**
 * How often and how precisely locations are asked for.
 */
public final class LocationRequest {

    /**
     * The most precise locations.
     */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Locations precise to about a city block.
     */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    /**
     * The priority.
     */
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    /**
     * The wanted time between updates, in milliseconds.
     */
    private long interval = 3600000L;

    /**
     * The shortest time between updates, in milliseconds.
     */
    private long fastestInterval = (long) (3600000L / 6.0);

    /**
     * Whether the fastest interval was set.
     */
    private boolean explicitFastestInterval;

    private LocationRequest() {
    }

    /**
     * @return a request with the default settings.
     */
    @NonNull
    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * @param millis the wanted time between updates; unless set, the fastest interval becomes a
     * sixth of it.
     * @return this request.
     */
    @NonNull
    public LocationRequest setInterval(final long millis) {
        checkInterval(millis);
        interval = millis;
        if (!explicitFastestInterval) {
            fastestInterval = (long) (interval / 6.0);
        }
        return this;
    }

    /**
     * @param millis the shortest time between updates.
     * @return this request.
     */
    @NonNull
    public LocationRequest setFastestInterval(final long millis) {
        checkInterval(millis);
        explicitFastestInterval = true;
        fastestInterval = millis;
        return this;
    }

    /**
     * @param priority one of the PRIORITY constants.
     * @return this request.
     */
    @NonNull
    public LocationRequest setPriority(final int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * @return the wanted time between updates, in milliseconds.
     */
    public long getInterval() {
        return interval;
    }

    /**
     * @return the shortest time between updates, in milliseconds.
     */
    public long getFastestInterval() {
        return fastestInterval;
    }

    /**
     * @return the priority.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @param millis an interval.
     * @throws IllegalArgumentException if it is negative.
     */
    private static void checkInterval(final long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
