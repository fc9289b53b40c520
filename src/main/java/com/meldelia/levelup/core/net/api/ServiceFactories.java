package com.meldelia.levelup.core.net.api;

import android.content.Context;

/**
 * A gateway to creating the {@link ServiceFactory}.
 */
public final class ServiceFactories {
    /**
     * Creates the {@link ServiceFactory}.
     */
    private static volatile ServiceCreator creator = new DefaultServiceCreator();

    /**
     * Create a service factory for the access token provider given.
     *
     * @param context Context for creating the factory.
     * @param auth The access token provider, or {@code null}.
     *
     * @return The factory for creating the services.
     */
    public static ServiceFactory createServiceFactory(final Context context,
                                                      final AccessTokenProvider auth) {
        // Every call builds a new factory through the current creator. Nothing is cached here.
        return creator.createServiceFactory(context, auth);
    }

    /**
     * Interface for creating a new {@link ServiceFactory}. This is used to decouple
     * the creation of the {@link ServiceFactory}.
     */
    public interface ServiceCreator {
        /**
         * Create a service factory using the provided {@link Context}.
         *
         * @param context Context for creating the factory.
         * @param auth The access token provider, or {@code null}.
         * @return The service factory.
         */
        ServiceFactory createServiceFactory(Context context,
                                            final AccessTokenProvider auth);
    }

    /**
     * Creates the default service factory.
     */
    static final class DefaultServiceCreator implements ServiceCreator {
        @Override
        public ServiceFactory createServiceFactory(final Context context,
                                                   final AccessTokenProvider auth) {
            // The auth provider may be null. Requests are then sent without an Authorization
            // header.
            return new ApiServiceFactory(context, auth);
        }
    }
}
