/*
 * Reacts to the app-initialize broadcast by queuing a beacon scan job that keeps the stored
 * discovery time. Intents that are null, flagged invalid by LevelUpIntents, or carry another
 * action are ignored.
 */
package com.meldelia.levelup.beacon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelia.levelup.beacon.service.BeaconScanService;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;

/**
 * Receiver for the LevelUp app initialize action.
 */
public final class AppInitializeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) { // NOPMD
        if (null != intent
                && !LevelUpIntents.isInvalid(intent)
                && "com.meldelia.levelup.core.intent.action.APP_INITIALIZE".equals(intent.getAction())) {
            final Intent beaconScanServiceIntent =
                    new Intent(context, BeaconScanService.class);

            // False leaves the last discovery timestamp in place, so the suppression window that
            // is already running carries over.
            BeaconScanService.putDeletePreferencesExtra(
                    beaconScanServiceIntent,
                    false);

            BeaconScanService.startScanService(context, beaconScanServiceIntent);
        }
    }
}
