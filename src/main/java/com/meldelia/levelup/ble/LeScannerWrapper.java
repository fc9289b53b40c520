/*
 * Adapts the platform BluetoothLeScanner to BleScanner by forwarding start and stop calls
 * unchanged.
 */
package com.meldelia.levelup.ble;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

final class LeScannerWrapper implements BleScanner { final BluetoothLeScanner scanner;

    LeScannerWrapper(final BluetoothLeScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void startScan(final List<ScanFilter> filters, final ScanSettings settings,
                                final ScanCallback callback) {
        // The platform keys the running scan to this callback instance.
        scanner.startScan(filters, settings, callback);
    }

    @Override
    public final void stopScan(final ScanCallback callback) {
        // Must receive the same callback instance passed to startScan for that scan to stop.
        scanner.stopScan(callback);
    }
}
