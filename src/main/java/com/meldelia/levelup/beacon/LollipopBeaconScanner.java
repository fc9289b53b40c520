/*
 * Scans for Bluetooth LE advertisements whose manufacturer data carries the service's beacon UUID,
 * and reports each match's major and minor numbers to the current listener. startScanning stores
 * the listener and starts a filtered low-power scan. stopScanning stops that scan and clears the
 * listener. The filter and settings are built once in the static block and shared by every call.
 * Results arrive on LollipopScanCallback, which reads two unsigned 16-bit values from bytes 18 to
 * 21 and passes them on as decimal strings. Because the scanner is an enum constant, it and its
 * listener are process-wide state.
 */
package com.meldelia.levelup.beacon;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ble.BleAdapter;
import com.meldelia.levelup.ble.BleAdapterSource;
import com.meldelia.levelup.ble.BleAdapterSourceFactory;
import com.meldelia.levelup.ble.BleScanner;
import com.meldelia.levelup.beacon.service.BeaconScanService;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@TargetApi (Build.VERSION_CODES.LOLLIPOP)
enum LollipopBeaconScanner implements BeaconScanner {
    INSTANCE;

    private static final List<ScanFilter> scanFilters;
    private static final ScanSettings     scanSettings;

    static {
        // The 22-byte pattern is a two-byte prefix, then the 16-byte UUID at offsets 2 to 17, then
        // four zero bytes at offsets 18 to 21, where major and minor sit in real advertisements.
        final ByteBuffer manufacturerData = ByteBuffer.allocate(22);
        manufacturerData.putShort((short) 0x0215);

        // ByteBuffer is big-endian by default, so the UUID is written most significant byte first.
        manufacturerData.put(
                ByteBuffer.wrap(new byte[16])
                        .putLong(BeaconScanService.beaconUuid.getMostSignificantBits())
                        .putLong(BeaconScanService.beaconUuid.getLeastSignificantBits())
                        .array());

        final byte[] dataMask = new byte[22];
        // Only the first 18 bytes must match; the mask's trailing zeros let any major and minor
        // through.
        Arrays.fill(dataMask, 0, 18, (byte) 0xFF);

        // The same manufacturer ID is used again in extractManufacturerData, so the filter and the
        // parser read the same data.
        scanFilters =
                Collections.singletonList(
                        new ScanFilter.Builder().setManufacturerData(
                                0x4C,
                                manufacturerData.array(),
                                dataMask)
                                .build());

        scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .build();
    }

    // Static and not final, so it can be reassigned; getLeScanner reads it on every call.
    @SuppressWarnings("deprecation")
    @NonNull
    static BleAdapterSourceFactory adapterSourceFactory = new BleAdapterSourceFactory();

    // A single callback object for the life of the process, so stopScan receives the same instance
    // that startScan registered.
    @SuppressWarnings ("NullableProblems")
    @NonNull
    private final ScanCallback scanCallback = new LollipopScanCallback();

    // Volatile because scan callbacks read it without taking the lock held by startScanning and
    // stopScanning.
    @Nullable
    private volatile BeaconListener listener;

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    @Override
    public synchronized void startScanning(
            @NonNull final Context context,
            @NonNull final BeaconListener listenerFromCaller) {

        // Set before the scanner check, so the listener is kept even when Bluetooth is off and no
        // scan starts.
        listener = listenerFromCaller;

        final BleScanner leScanner = getLeScanner(context);

        if (null != leScanner) {
            // An IllegalStateException here is swallowed, which leaves no scan running and raises
            // no error.
            try {
                leScanner.startScan(
                        scanFilters,
                        scanSettings,
                        scanCallback);
            } catch (final IllegalStateException failure) {
                // Failed to start scanning; bluetooth isn't ready.
            }
        }
    }

    @SuppressWarnings ("deprecation")
    @Override
    public synchronized void stopScanning(@NonNull final Context context) {
        final BleScanner leScanner = getLeScanner(context);

        if (null != leScanner) {
            try {
                // Must pass the same callback instance that started the scan.
                leScanner.stopScan(scanCallback);
            } catch (final IllegalStateException failure) {
                // Failed to stop scanning; bluetooth isn't ready.
            }
        }

        // Cleared after stopping, so results still in flight are dropped by parseBeaconData.
        listener = null;
    }

    /**
     * Get a {@code BluetoothLeScanner} instance if the phone supports Bluetooth Smart and the
     * Bluetooth LE adapter is powered on.
     *
     * @param context the application context.
     * @return {@code BluetoothLeScanner} instance, or {@code null} if Bluetooth Smart is not
     * supported or if Bluetooth LE is not powered on.
     */
    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    private static BleScanner getLeScanner(@NonNull final Context context) {
        final BleScanner result;
        // Returns null at each failed step: no LE feature, no adapter source, no adapter, or the
        // adapter is turned off.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final BleAdapterSource bleAdapterSource =
                adapterSourceFactory.createAdapterSource(context);

            if (null == bleAdapterSource) {
                result = null;
            } else {
                final BleAdapter adapter = bleAdapterSource.getAdapter();
                if (null != adapter && adapter.isEnabled()) {
                    result = adapter.getScanner();
                } else {
                    result = null;
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    final class LollipopScanCallback extends ScanCallback {
        @Override
        public final void onScanResult(final int callbackType, final ScanResult result) {
            if (null != result) {
                handleScanResult(result);
            }
        }

        @Override
        public final void onBatchScanResults(final List<ScanResult> results) {
            // A null list and null entries are both skipped.
            if (null != results) {
                for (final ScanResult result : results) {
                    if (null != result) {
                        handleScanResult(result);
                    }
                }
            }
        }

        @Override
        public final void onScanFailed(final int errorCode) {
            final String error;
            // Maps the code to its constant name; unknown codes become their decimal text.
            switch (errorCode) {
                case SCAN_FAILED_ALREADY_STARTED:
                    error = "SCAN_FAILED_ALREADY_STARTED";
                    break;
                case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    error = "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
                    break;
                case SCAN_FAILED_FEATURE_UNSUPPORTED:
                    error = "SCAN_FAILED_FEATURE_UNSUPPORTED";
                    break;
                case SCAN_FAILED_INTERNAL_ERROR:
                    error = "SCAN_FAILED_INTERNAL_ERROR";
                    break;
                default:
                    error = String.valueOf(errorCode);
            }
        }

        private void handleScanResult(@NonNull final ScanResult result) {

            final byte[] manufacturerData = extractManufacturerData(result);

            if (manufacturerData != null) {
                parseBeaconData(manufacturerData);
            }
        }

        @Nullable
        private byte[] extractManufacturerData(@NonNull final ScanResult result) {
            final ScanRecord scanRecord = result.getScanRecord();
            final byte[] manufacturerData;

            if (null == scanRecord) {
                manufacturerData = null;
            } else {
                manufacturerData = scanRecord.getManufacturerSpecificData(0x4C);
            }

            // Payloads shorter than 22 bytes are rejected, so parseBeaconData can read offsets 18
            // to 21 without running past the end.
            if (manufacturerData == null || manufacturerData.length < 22) {
                return null;
            } else {
                return manufacturerData;
            }
        }

        /**
         * Masking keeps the low 16 bits: a short of -1 (0xFFFF) becomes 65535, while 0x7FFF stays
         * 32767.
         */
        private int toUnsigned(final short signed) {
            if (signed >= 0) {
                return signed;
            } else {
                return 0x0000FFFF & signed;
            }
        }

        private void parseBeaconData(@NonNull final byte[] manufacturerData) {

            // The view starts at offset 18 with four bytes left. Each big-endian getShort consumes
            // two, so bytes 0x00 0x05 0x01 0x02 give major 5 and minor 258.
            final ByteBuffer serviceBuffer = ByteBuffer.wrap(manufacturerData, 18, 4);

            final int major = toUnsigned(serviceBuffer.getShort());
            final int minor = toUnsigned(serviceBuffer.getShort());

            // Copied once into a local, so a concurrent stopScanning cannot null it between the
            // check and the call.
            final BeaconListener listener = LollipopBeaconScanner.this.listener;
            if (null != listener) {
                listener.onBeaconDiscovered(
                        String.valueOf(major),
                        String.valueOf(minor));
            }
        }
    }
}
