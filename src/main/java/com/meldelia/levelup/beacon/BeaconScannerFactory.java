/*
 * Picks which BeaconScanner the running Android version gets.
 */
package com.meldelia.levelup.beacon;

import android.os.Build;
import android.support.annotation.NonNull;

public final class BeaconScannerFactory {
    @NonNull
    public static BeaconScanner createScanner() {
        // API 21 and above share the single enum scanner; older versions get a new do-nothing
        // scanner on each call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
               ? LollipopBeaconScanner.INSTANCE
               : new NoOpBeaconScanner();
    }
}
