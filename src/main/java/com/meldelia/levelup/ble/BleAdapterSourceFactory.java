/*
 * Builds a BleAdapterSource backed by the system BluetoothManager; returns null when that service
 * is unavailable.
 */
package com.meldelia.levelup.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public final class BleAdapterSourceFactory { public final BleAdapterSource createAdapterSource(final Context context) {
        final BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == manager) {
            return null;
        }

        return new BleAdapterSource() { @Override
            public final BleAdapter getAdapter() {
                // The adapter is looked up on every getAdapter call, and a null adapter yields
                // null rather than a wrapper.
                final BluetoothAdapter adapter = manager.getAdapter();

                return (null == adapter) ? null : new BluetoothAdapterWrapper(adapter);
            }
        };
    }
}
