package com.meldelia.levelup.ui.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loader to handle asynchronously fetching a most recent {@link Location} and keeping it
 * up-to-date by updating the results.
 *
 * @deprecated See {@link LocationSource}
 */
@Deprecated
public final class LocationLoader extends android.support.v4.content.AsyncTaskLoader {
    /** The providers used to fetch location updates, in decreasing priority. */
    private static final List<String> PROVIDERS = Arrays.asList(
            LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER);

    /**
     * The duration of time to wait before unregistering location updates.
     */
    private static final long UPDATE_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2L);

    /** The interval between location updates, in milliseconds. */
    private static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5L);

    /** A handler to unregister updates on a timeout. */
    private final TimeoutHandler mTimeoutHandler = new TimeoutHandler(this);

    /**
     * Atomic reference to our last known location.
     */
    private final AtomicReference<Location> mLastLocation =
            new AtomicReference<>();

    /** The source of our location updates. */
    private final LocationSource mSource;

    /** {@link LocationListener} for location updates. */
    private final LocationListener mLocationListener = new LocationListener() {
        // Only fixes that beat the current one are stored and delivered.
        @Override
        public void onLocationChanged(final Location location) {
            if (LocationUtils.isBetterLocation(location, mLastLocation.get())) {
                mLastLocation.set(location);
                onContentChanged();
            }
        }

        @Override
        public void onProviderDisabled(final String provider) {
            // Forget our last location, because that provider is gone now.
            if (isStarted()) {
                mLastLocation.set(null);
                onContentChanged();
            }
        }

        @Override
        public void onProviderEnabled(final String provider) {
        }

        @Override
        public void onStatusChanged(final String provider,
                                    final int status,
                                    final Bundle extras) {
            // If a provider goes out of service, forget about our last known location.
            if (isStarted() && status == LocationProvider.OUT_OF_SERVICE) {
                mLastLocation.set(null);
                onContentChanged();
            }
        }
    };

    @Override
    public void deliverResult(final Object data) {
        final Location location = (Location) data;
        // Results arriving after the loader is reset are dropped and not cached.
        if (!isReset()) {
            mLastLocation.set(location);
            if (isStarted()) {
                super.deliverResult(location);
            }
        }
    }

    /**
     * Create a new {@link LocationLoader}.
     *
     * @param context the context
     */
    public LocationLoader(@NonNull final Context context) {
        super(context);
        final LocationSource rawSource;
        // The override source, if any, takes precedence; a missing LocationManager leaves mSource
        // null and every use of it is guarded.
        if (LocationUtils.sOverrideSource != null) {
            rawSource = LocationUtils.sOverrideSource;
        } else {
            final LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            rawSource = locationManager != null ?
                    new PlatformLocationSource(context, locationManager) : null;
        }
        mSource = rawSource;
    }

    @Override
    public void onForceLoad() {
        /* We have inactivity timeouts, so make sure they aren't still running. */
        stopUpdates();

        /*
         * Without a cached location, request updates from each provider and take its last known
         * location, or the passive provider's if that one is better.
         */
        if (mLastLocation.get() == null) {
            // Each enabled provider seeds the cache in turn, so the last enabled provider in the
            // list sets the final seeded value.
            for (final String provider : PROVIDERS) {
                if (mSource != null) {
                    if (tryRequestUpdates(mSource, provider)) {
                        final Location providerLocation =
                                mSource.getLastKnownLocation(provider);
                        final Location passiveLocation =
                                mSource.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                        final Location realProviderLocation;
                        // The provider's own fix is kept only if it is non-null and better than
                        // the passive one; otherwise the passive fix, which may be null, is used.
                        if (providerLocation != null && LocationUtils.isBetterLocation(
                                providerLocation, passiveLocation)) {
                            realProviderLocation = providerLocation;
                        } else {
                            realProviderLocation = passiveLocation;
                        }

                        // Even if it is just null, that's alright.
                        mLastLocation.set(realProviderLocation);
                    }
                }
            }
        }

        // Called after seeding so the cached location is available when loading starts.
        super.onForceLoad();
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();

        // When the content changed, the stale location is dropped before reloading.
        if (takeContentChanged()) {
            mLastLocation.set(null);
        }

        forceLoad();
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Stop the loader before clearing the cached location so no later update repopulates it.
        onStopLoading();
        stopUpdates();
        mLastLocation.set(null);
    }

    /**
     * Try to request location updates from the provided location source. Returns false if the
     * provider is not enabled or does not exist on this device.
     *
     * @param source the location source
     * @param provider the provider to ask for updates from
     * @return {@code true} if updates were requested, {@code false} otherwise
     */
    private boolean tryRequestUpdates(@NonNull final LocationSource source,
                                      @NonNull final String provider) {
        // The platform throws IllegalArgumentException for a provider absent on this device; that
        // is treated as not enabled.
        try {
            if (source.isProviderEnabled(provider)) {
                /* Request fresh location updates. */
                source.requestUpdates(provider, UPDATE_INTERVAL_MS, mLocationListener);

                /* Register a timeout to stop updates. */
                mTimeoutHandler.sendEmptyMessageDelayed(0, UPDATE_TIMEOUT_MS);
                return true;
            }
        } catch (final IllegalArgumentException e) {
        }

        return false;
    }

    /**
     * Stop taking location updates.
     */
    private void stopUpdates() {
        // Removing the listener and the pending timeouts together keeps a stale timeout from
        // stopping a later round of updates.
        if (mSource != null) {
            mSource.removeUpdates(mLocationListener);
        }
        mTimeoutHandler.removeMessages(0);
    }

    @Override
    public Object loadInBackground() {
        return mLastLocation.get();
    }

    /**
     * This handler sends messages with a 0 {@link Message#what} to indicate timeout.
     */
    /* package */ static final class TimeoutHandler extends Handler {
        /** The loader that is subscribed for updates from us. */
        @NonNull
        private final LocationLoader owner;

        /**
         * @param owner the loader that owns us
         */
        /* package */ TimeoutHandler(@NonNull final LocationLoader owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(@NonNull final Message msg) {
            // Only what 0 is a timeout; other messages are ignored.
            if (msg.what == 0) {
                owner.stopUpdates();
            }
        }
    }
}
