package com.meldelia.levelup.core.util;

/**
 * The app's part of the User-Agent header, set once when the application starts.
 */
public final class UserAgentConfig {

    /**
     * True once the application has set {@link #appName}.
     */
    public static volatile boolean configured;

    /**
     * The app name (its label without spaces, or its package name).
     */
    public static volatile String appName;

    private UserAgentConfig() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
