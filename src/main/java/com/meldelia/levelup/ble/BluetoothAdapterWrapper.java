/*
 * Adapts a platform BluetoothAdapter to BleAdapter, delegating isEnabled and wrapping its LE
 * scanner.
 */
package com.meldelia.levelup.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Build;

final class BluetoothAdapterWrapper implements BleAdapter {

    final BluetoothAdapter adapter;

    BluetoothAdapterWrapper(final BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final BleScanner getScanner() {
        final BluetoothLeScanner scanner;
        // getBluetoothLeScanner can return null, for instance while Bluetooth is off; that null is
        // passed on instead of a wrapper.
        scanner = adapter.getBluetoothLeScanner();
        return null == scanner ? null : new LeScannerWrapper(scanner);
    }

    @Override
    public final boolean isEnabled() {
        return adapter.isEnabled();
    }
}
