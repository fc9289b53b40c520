/*
 * After the device boots, queues a beacon scan job that also clears the stored discovery time.
 */
package com.meldelia.levelup.beacon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelia.levelup.beacon.service.BeaconScanService;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;

/**
 * Receiver for {@link Intent#ACTION_BOOT_COMPLETED}.
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) { // NOPMD
        if (null != intent
                && !LevelUpIntents.isInvalid(intent)
                && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            final Intent beaconScanServiceIntent =
                    new Intent(context, BeaconScanService.class);

            // The stored timestamp comes from SystemClock.elapsedRealtime, which restarts at boot.
            // A value kept from before the reboot would make now minus it negative and suppress
            // broadcasts, so true asks the service to delete it.
            BeaconScanService.putDeletePreferencesExtra(
                    beaconScanServiceIntent,
                    true);

            BeaconScanService.startScanService(context, beaconScanServiceIntent);
        }
    }
}
