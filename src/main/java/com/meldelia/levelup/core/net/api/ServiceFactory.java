package com.meldelia.levelup.core.net.api;

/**
 * A factory for creating new services.
 */
public interface ServiceFactory {
    /**
     * Creates an instance of a service for the given class.
     *
     * @param service the service class to create a service for
     * @param <T> the type of the service
     *
     * @return an instance of T
     */
    <T> T createService(Class<T> service);
}
