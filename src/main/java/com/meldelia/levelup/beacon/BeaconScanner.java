/*
 * Contract for starting and stopping beacon scans, with each discovery delivered to a
 * BeaconListener.
 */
package com.meldelia.levelup.beacon;

import android.content.Context;
import android.support.annotation.NonNull;

public interface BeaconScanner {
    void startScanning(@NonNull Context context, @NonNull BeaconListener listener);

    void stopScanning(@NonNull Context context);
}
