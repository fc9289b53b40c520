/*
 * LE scanner interface whose start and stop both take a ScanCallback; a scan is stopped by passing
 * the same callback it was started with.
 */
package com.meldelia.levelup.ble;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public interface BleScanner { void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    void stopScan(ScanCallback callback);
}
