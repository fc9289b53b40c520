/*
 * Re-runs beacon scan handling when Bluetooth finishes turning on or off. The adapter state extra
 * is read and given a name, but only the two settled states queue a BeaconScanService job;
 * transitional and unknown states do nothing.
 */
package com.meldelia.levelup.beacon.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelia.levelup.beacon.service.BeaconScanService;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;

/**
 * Receiver for {@link android.bluetooth.BluetoothAdapter#ACTION_STATE_CHANGED}.
 */
public final class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) { // NOPMD
        if (null != intent
                && !LevelUpIntents.isInvalid(intent)
                && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {

            // A missing extra yields Integer.MIN_VALUE, which the switch names ERROR.
            final int state = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    Integer.MIN_VALUE);

            final String stateString;

            switch (state) {
                case Integer.MIN_VALUE:
                    stateString = "ERROR";
                    break;
                case BluetoothAdapter.STATE_OFF:
                    stateString = "STATE_OFF";
                    break;
                case BluetoothAdapter.STATE_ON:
                    stateString = "STATE_ON";
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    stateString = "STATE_TURNING_ON";
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    stateString = "STATE_TURNING_OFF";
                    break;
                default:
                    stateString = String.valueOf(state);
            }

            // The service decides from the scan-enabled preference whether to start or stop. When
            // Bluetooth is off, getLeScanner finds the adapter disabled, so no scan starts; when
            // it is on, a new scan can begin.
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                final Intent beaconScanServiceIntent =
                        new Intent(context, BeaconScanService.class);

                // False keeps the stored discovery timestamp.
                BeaconScanService.putDeletePreferencesExtra(
                        beaconScanServiceIntent,
                        false);

                BeaconScanService.startScanService(context, beaconScanServiceIntent);
            }
        }
    }
}
