package com.meldelia.levelup.data.order;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

/** Factory for {@link LocationProvider} objects. */
public final class LocationProviderHolder {
    /** Strategy to use for obtaining {@link LocationProvider} objects. */
    private static volatile LocationProviderHolder.LocationProviderFactory providerFactory =
            new DefaultLocationProviderFactory();

    /** The application context. */
    private final Context context;

    /**
     * Creates a new Factory instance.
     */
    public LocationProviderHolder(final Context context) {
        // The application context is kept so that providers created later never hold a
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates a new LocationProvider.
     */
    public final LocationProvider getLocationProvider() {
        // Reads the static factory at call time and returns a new provider on every call. The
        // factory is shared by all holders.
        return providerFactory.createProvider(context);
    }

    /**
     * Interface for a factory that creates {@link LocationProvider} objects.
     */
    public interface LocationProviderFactory {
        /**
         * Returns a new LocationProvider.
         *
         * @param context the application context to pass to the various Android APIs.
         */
        LocationProvider createProvider(Context context);
    }

    /**
     * Default implementation of the {@link LocationProvider} creation strategy.
     */
    static final class DefaultLocationProviderFactory implements LocationProviderFactory {
        /**
         * Create a new DefaultLocationProviderFactory.
         */
        private DefaultLocationProviderFactory() {
            super();
        }

        /**
         * Returns a new LocationProvider.
         *
         * @param context the application context.
         */
        @Override
        public final LocationProvider createProvider(final Context context) {
            // Permission checks and location access both use the context handed in by the holder,
            // which is the application context.
            PermissionChecker permissionChecker = new ContextPermissionChecker(context);
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            return new LocationProvider(permissionChecker, fusedLocationClient);
        }
    }
}
