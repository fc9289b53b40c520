package com.meldelia.levelup.ui.location;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Static helpers for comparing location fixes.
 */
public final class LocationUtils {

    /**
     * When set, LocationLoader instances created afterwards use this source instead of the
     * platform one; volatile so a value set on one thread is seen by loaders built on another.
     */
    @Nullable
    /* package */ static volatile LocationSource sOverrideSource;

    /**
     * Determine if one {@link Location} is "more accurate" than another.
     *
     * @param location The {@link Location} to evaluate.
     * @param currentBestLocation The current best {@link Location}.
     * @return Whether {@code location} is better than {@code currentBestLocation}.
     */
    public static boolean isBetterLocation(@NonNull final Location location,
                                           @Nullable final Location currentBestLocation) {
        // Any fix beats having none.
        if (currentBestLocation == null) {
            return true;
        }

        final long timeDiffMs = location.getTime() - currentBestLocation.getTime();
        // 1000 * 60 * 2 = 120000 ms, two minutes.
        final long twoMinutes = 1000L * 60L * 2L;
        final boolean isSignificantlyNewer = timeDiffMs > twoMinutes;
        final boolean isSignificantlyOlder = timeDiffMs < -twoMinutes;
        final boolean isNewer = timeDiffMs > 0;

        // If it's been more than two minutes since the current best location, use the new
        // location.
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse.
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Accuracy is a radius in meters, so a positive difference means the new fix is less
        // accurate; the cast truncates, so 0.9 m differences count as equal.
        final int accuracyDiff = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurateObj = accuracyDiff > 0;
        final boolean isMoreAccurateObj = accuracyDiff < 0;
        // A new fix up to 200 m less accurate can still win when it is newer and from the same
        // provider.
        final boolean isSignificantlyLessAccurate = accuracyDiff > 200;

        // Check if the old and new location are from the same provider
        final String currentBestProvider = currentBestLocation.getProvider();
        final String locationProvider = location.getProvider();

        // Two null providers count as the same provider.
        final boolean isFromSameProvider =
                currentBestProvider == null ? locationProvider == null
                        : currentBestProvider.equals(locationProvider);

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurateObj) {
            return true;
        } else if (isNewer && !isLessAccurateObj) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }
}
