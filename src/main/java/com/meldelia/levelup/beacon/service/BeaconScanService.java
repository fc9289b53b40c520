/*
 * Runs as a JobIntentService that, for each valid queued intent, optionally clears the stored
 * discovery time and then starts or stops the platform scanner according to the
 * BEACON_SCAN_ENABLED preference. Receivers build intents with putDeletePreferencesExtra and hand
 * them to startScanService, which in test mode only records the intent. Discoveries go to one
 * static BeaconDiscoveryListener. It throttles them with a timestamp kept in shared preferences
 * and broadcasts a package-scoped intent carrying major and minor.
 */
package com.meldelia.levelup.beacon.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;

import com.meldelia.levelup.beacon.BeaconListener;
import com.meldelia.levelup.beacon.BeaconScanner;
import com.meldelia.levelup.beacon.BeaconScannerFactory;
import com.meldelia.levelup.beacon.ResourceIds;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Start and stop scanning for beacons.
 */
public class BeaconScanService extends JobIntentService {

    /**
     * LollipopBeaconScanner also reads this to build its manufacturer-data scan filter, so
     * changing it changes which advertisements match.
     */
    public static final UUID beaconUuid = UUID.fromString(
            "56DB0365-A001-4062-9E4D-499D3B8ECCF3");

    @NonNull
    private static final String deleteBeaconPreferencesKey = ExtraKeys.argumentKey(
            BeaconScanService.class,
            "deleteBeaconPreferences");

    /**
     * Time after a discovery during which further discovered beacons are ignored.
     */
    private static final long discoveryTimeoutMillis = TimeUnit.SECONDS.toMillis(60);

    /**
     * Fixed once per process; every enqueueWork call for this service uses the same ID.
     */
    private static final int jobId = IdGenerator.nextId();

    @SuppressWarnings("NullableProblems")
    @Nullable
    private static BeaconDiscoveryListener discoveryListener;

    /**
     * These are written instead of dispatching when the levelup_test boolean resource is true.
     */
    static volatile Intent lastStartIntent;
    static volatile Intent lastBeaconIntent;

    @NonNull
    private final BeaconScanner scanner;

    public static void putDeletePreferencesExtra(
            @NonNull final Intent intent,
            final boolean deleteBeaconPreferences) {
        intent.putExtra(deleteBeaconPreferencesKey, deleteBeaconPreferences);
    }

    /**
     * Start this service with the specified intent.
     *
     * @param context the context.
     * @param intent  the intent to start the service.
     */
    public static void startScanService(final Context context, final Intent intent) {
        if (context.getResources().getBoolean(ResourceIds.BoolResources.levelup_test)) {
            lastStartIntent = intent;
        } else {
            enqueueWork(context, BeaconScanService.class, jobId, intent);
        }
    }

    public BeaconScanService() {
        // On API 21 and above this is the shared enum instance, so every service object controls
        // the same scan.
        scanner = BeaconScannerFactory.createScanner();
    }

    @Override
    public final void onHandleWork(@NonNull final Intent intent) {

        if (!LevelUpIntents.isInvalid(intent)) {
            final Context applicationContext = getApplicationContext();

            // commit writes synchronously, so the timestamp is gone before scanning restarts
            // below.
            if (intent.getBooleanExtra(deleteBeaconPreferencesKey, false)) {
                applicationContext
                        .getSharedPreferences(
                                PreferenceStore.PREFERENCES_NAME,
                                MODE_PRIVATE).edit()
                        .remove("com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT")
                        .commit();
            }

            // Scanning stays on unless the preference has been set to false.
            if (PreferenceStore.getBoolean(applicationContext,
                    "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED",
                    true)) {
                if (null == discoveryListener) {
                    discoveryListener = new BeaconDiscoveryListener(applicationContext);
                }

                scanner.startScanning(applicationContext, discoveryListener);
            } else {
                scanner.stopScanning(applicationContext);
            }
        }
    }

    /**
     * A {@link BeaconListener} which broadcasts a beacon discovered intent when beacons are
     * discovered. This listener ignores any beacon discovered within the timeout after the most
     * recent broadcast discovery.
     */
    /* package */ static final class BeaconDiscoveryListener implements BeaconListener {

        /**
         * Application context.
         */
        private final Context appContext;

        public BeaconDiscoveryListener(@NonNull final Context ctx) {
            // Keeps the application context, so the static listener does not hold on to the
            // service.
            appContext = ctx.getApplicationContext();
        }

        @Override
        public final void onBeaconDiscovered(final String major, final String minor) {
            // A missing value reads as "-1", the same sentinel used for null.
            final String discoveredAt =
                    PreferenceStore.getString(
                            appContext,
                            "com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT",
                            Long.toString(-1));
            final long discoveredTimestamp;
            if (discoveredAt == null) {
                discoveredTimestamp = -1;
            } else {
                discoveredTimestamp = Long.valueOf(discoveredAt);
            }

            final long now = SystemClock.elapsedRealtime();

            // Example with the 60000 ms window: a stored 100000 and now 130000 gives 30000, which
            // is ignored; now 170000 gives 70000, which is broadcast.
            if (
                    (discoveredTimestamp == -1)
                            || (now - discoveredTimestamp) > discoveryTimeoutMillis) {

                // The new time is stored before broadcasting, so the window is measured from this
                // broadcast.
                PreferenceStore.putString(
                        appContext,
                        "com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT",
                        Long.toString(now));


                final Intent broadcast =
                        new Intent("com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED");
                broadcast.putExtra(
                        "com.meldelia.levelup.beacon.intent.extra.MAJOR_ID",
                        major);
                broadcast.putExtra(
                        "com.meldelia.levelup.beacon.intent.extra.MINOR_ID",
                        minor);

                // Limits delivery to receivers in this app's package.
                broadcast.setPackage(appContext.getPackageName());
                if (appContext.getResources().getBoolean(ResourceIds.BoolResources.levelup_test)) {
                    lastBeaconIntent = broadcast;
                } else {
                    appContext.sendBroadcast(broadcast);
                }

            } else {
                // Ignoring recently scanned beacon
            }
        }
    }
}
