package com.meldelia.levelup.beacon;

/**
 * Told of each beacon a {@link BeaconScanner} discovers.
 */
public interface BeaconListener {

    /**
     * Called when a beacon is discovered.
     *
     * @param major the beacon's major id.
     * @param minor the beacon's minor id.
     */
    void onBeaconDiscovered(String major, String minor);
}
