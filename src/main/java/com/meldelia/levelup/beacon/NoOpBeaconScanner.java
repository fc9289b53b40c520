package com.meldelia.levelup.beacon;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Used below API 21; both calls return at once, so the listener never receives a discovery.
 */
final class NoOpBeaconScanner implements BeaconScanner {
    @Override
    public final void startScanning(
            @NonNull final Context context,
            @NonNull final BeaconListener listener) {
        // LevelUp beacons are not supported by this operating system.
    }

    @Override
    public final void stopScanning(@NonNull final Context context) {

        // LevelUp beacons are not supported by this operating system.
    }
}
