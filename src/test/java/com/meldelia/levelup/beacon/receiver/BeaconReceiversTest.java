/*
 * Checks that system broadcasts reach the app's receivers and lead to one Bluetooth LE scan. Each
 * test sends a broadcast through the application context and idles the main looper so the
 * receivers run. It then takes the work those receivers enqueued from the shadowed job scheduler
 * and runs it in a freshly created BeaconScanService. The scanner shadow then shows whether a scan
 * started. setUp makes the LE adapter ready before any broadcast is sent.
 */
package com.meldelia.levelup.beacon.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.meldelia.levelup.beacon.service.BeaconScanService;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.testing.TestServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The system's broadcasts that start the beacon scan: boot completed and Bluetooth turned on or
 * off, sent to the receivers the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestServices.WorkKeepingJobScheduler.class)
public class BeaconReceiversTest {

    /**
     * Preference key holding the last discovery time; the boot test seeds it and expects the boot
     * handling to remove it.
     */
    private static final String DISCOVERED_AT =
            "com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT";

    private final Application context = RuntimeEnvironment.getApplication();

    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        adapter = TestServices.enableBluetoothLe(context);
    }

    @Test
    public void bootForgetsTheLastDiscoveryAndStartsTheScan() {
        // A discovery time from before the reboot, on the old elapsed-time clock.
        PreferenceStore.putString(context, DISCOVERED_AT, "5000");

        // Boot must enqueue exactly one piece of scan work, and running it must start one scan.
        assertEquals(1, broadcastAndRunScanWork(new Intent(Intent.ACTION_BOOT_COMPLETED)));

        assertNull(PreferenceStore.getString(context, DISCOVERED_AT, null));
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    }

    @Test
    public void bluetoothTurnedOnStartsTheScan() {
        // STATE_TURNING_ON enqueues no work and starts no scan; only STATE_ON, below, enqueues
        // one.
        assertEquals(0, broadcastAndRunScanWork(stateChanged(BluetoothAdapter.STATE_TURNING_ON)));
        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());

        assertEquals(1, broadcastAndRunScanWork(stateChanged(BluetoothAdapter.STATE_ON)));
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    }

    private static Intent stateChanged(final int state) {
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    /**
     * Sends the system's broadcast, then runs the scan work the app enqueued, as the job scheduler
     * would.
     *
     * @return how much work was enqueued.
     */
    private int broadcastAndRunScanWork(final Intent broadcast) {
        context.sendBroadcast(broadcast);
        // The receivers run on the main looper, so it is idled before the enqueued work is taken;
        // otherwise they may not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Intent> work = TestServices.takeEnqueuedWork();
        for (final Intent intent : work) {
            // Every enqueued item must target the scan service; anything else fails here instead
            // of being run.
            assertEquals(BeaconScanService.class.getName(), intent.getComponent().getClassName());
            // Each item runs in its own newly created service instance, the way a job would.
            Robolectric.buildService(BeaconScanService.class).create().get().onHandleWork(intent);
        }
        return work.size();
    }
}
