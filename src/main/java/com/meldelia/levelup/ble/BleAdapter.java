/*
 * Abstraction over a Bluetooth adapter exposing its LE scanner and enabled state.
 */
package com.meldelia.levelup.ble;

import android.annotation.TargetApi;
import android.os.Build;

public interface BleAdapter { @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public abstract BleScanner getScanner();

    public abstract boolean isEnabled();
}
