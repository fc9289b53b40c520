/*
 * Supplies a BleAdapter each time getAdapter is called.
 */
package com.meldelia.levelup.ble;

public interface BleAdapterSource { BleAdapter getAdapter();
}
