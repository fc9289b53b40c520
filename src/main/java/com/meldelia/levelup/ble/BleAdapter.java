package com.meldelia.levelup.ble;

import android.annotation.TargetApi;

/**
 * Abstraction over a Bluetooth adapter; getScanner needs API 21.
 */
public interface BleAdapter { @TargetApi(21)
    public abstract BleScanner getScanner();

    public abstract boolean isEnabled();
}
