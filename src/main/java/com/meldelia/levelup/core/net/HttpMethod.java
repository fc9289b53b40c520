package com.meldelia.levelup.core.net;

/**
 * The HTTP methods an {@link ApiRequest} can be sent with.
 */
public enum HttpMethod {
    /**
     * Read a resource.
     */
    GET,
    /**
     * Create a resource.
     */
    POST,
    /**
     * Replace or update a resource.
     */
    PUT,
    /**
     * Remove a resource.
     */
    DELETE
}
