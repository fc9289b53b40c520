/*
 * Drives the beacon scan end to end against a stub API server, using a logged-in account, an
 * enabled LE adapter and scan results injected into the scanner shadow. appInitialize stands in
 * for the home screen and the job scheduler. It clears pending jobs, broadcasts APP_INITIALIZE,
 * waits for the job the app schedules and runs the scan service's work directly. advertise builds
 * scan records, and discoveries counts the app's discovery broadcasts. The single test walks
 * through the preference off, a foreign UUID, a matching beacon and a repeat sighting, checking
 * the server's check-in records.
 */
package com.meldelia.levelup.beacon.service;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Beacon check-in: the Bluetooth LE scan the app starts on APP_INITIALIZE, fed with iBeacon
 * advertisements.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconScanServiceTest {

    private StubApiServer server;

    private Application context;

    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
        TestAccounts.signUpAndLogIn(context, "beacon@example.com", null);
        TestServices.drain();
        adapter = TestServices.enableBluetoothLe(context);
    }

    @After
    public void tearDown() {
        // setUp starts a server for each test, so each test stops its own.
        server.stop();
    }

    @Test
    public void beaconOfTheCodesUuidChecksInOnceAMinute() {
        // The scan preference off: no scan.
        PreferenceStore.putBoolean(context,
                "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED", false);
        appInitialize();
        // With the preference false the service runs but must start no scan.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
        PreferenceStore.putBoolean(context,
                "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED", true);

        // Another UUID: nothing discovered.
        advertise(UUID.fromString("11111111-2222-3333-4444-555555555555"), 3, 4);
        appInitialize();
        // With the preference back on a scan starts, but the foreign UUID yields no discovery
        // broadcast.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        assertEquals(0, discoveries());

        // Uses the service's own beaconUuid; minor 65535 is the top of the 16-bit range, so it
        // checks that the value comes back unsigned rather than as -1.
        advertise(BeaconScanService.beaconUuid, 7, 65535);
        appInitialize();
        // The check-in is sent by started work, so each poll runs that work before asking the
        // server for records.
        waitUntil(() -> {
            TestServices.runStarted();
            return server.getRecords("beacon_checkins").size() == 1;
        });
        final JsonObject beacon = server.getRecords("beacon_checkins").get(0).getAsJsonObject()
                .getAsJsonObject("beacon");
        assertEquals("7", beacon.get("major_id").getAsString());
        assertEquals("65535", beacon.get("minor_id").getAsString());

        // Seen again within the minute: no second check-in.
        appInitialize();
        // The repeated sighting adds no discovery broadcast, so the total stays at the single one
        // from the first sighting.
        assertEquals(1, discoveries());
        TestServices.runStarted();
        assertEquals(1, server.getRecords("beacon_checkins").size());
    }

    /**
     * @return how many beacon discoveries the app broadcast.
     */
    private int discoveries() {
        int count = 0;
        // Counts over every broadcast the application has sent so far, so discoveries from earlier
        // in the same test stay in the count.
        for (final Intent broadcast : shadowOf(context).getBroadcastIntents()) {
            if ("com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED"
                    .equals(broadcast.getAction())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Broadcasts APP_INITIALIZE as the home screen does, then runs the job the app enqueued, as the
     * job scheduler would.
     */
    private void appInitialize() {
        final JobScheduler scheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Clears jobs from earlier calls so the pending job read below is the one this broadcast
        // scheduled.
        scheduler.cancelAll();
        context.sendBroadcast(new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE")
                .setPackage(context.getPackageName()));
        // Polls until the broadcast has led to a pending job.
        waitUntil(() -> !scheduler.getAllPendingJobs().isEmpty());
        final JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(BeaconScanService.class.getName(), job.getService().getClassName());
        // The job is not run through the scheduler; its work is handed to a fresh service with a
        // plain intent for that service.
        Robolectric.buildService(BeaconScanService.class).create().get()
                .onHandleWork(new Intent(context, BeaconScanService.class));
        waitUntil(() -> true);
    }

    /**
     * Adds an iBeacon advertisement to what the Bluetooth LE radio sees.
     */
    private void advertise(final UUID uuid, final int major, final int minor) {
        // 3 bytes of flags plus 27 of manufacturer data: the 9 fixed bytes written next, then 16
        // of UUID, 2 of major, 2 of minor and 1 of tx power, 30 in all.
        final ByteBuffer bytes = ByteBuffer.allocate(3 + 27);
        // Flags, then Apple's manufacturer data: 0x0215, the UUID, major, minor, tx power.
        bytes.put(new byte[] {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
        // ByteBuffer's default big-endian order writes the UUID most significant half first.
        bytes.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        // The cast keeps the low 16 bits, so 65535 is written as the two bytes 0xFF 0xFF.
        bytes.putShort((short) major).putShort((short) minor).put((byte) 0xC5);
        // The device address and the signal strength of -60 are fixed values that the test never
        // checks.
        final ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(bytes.array()), -60, System.nanoTime());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }
}
