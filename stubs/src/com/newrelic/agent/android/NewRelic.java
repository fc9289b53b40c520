// Stand-in for the New Relic agent (com.newrelic.agent.android.NewRelic): the SDK is not available
// here. Starting it only marks it started; nothing is measured or sent over the network.
package com.newrelic.agent.android;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Configures and starts the agent.
 */
public final class NewRelic {

    /**
     * Whether the agent was started.
     */
    private static volatile boolean started;

    /**
     * The application token.
     */
    @NonNull
    private final String token;

    /**
     * Whether default interactions are traced.
     */
    private boolean defaultInteractions = true;

    /**
     * @param token the application token.
     */
    private NewRelic(@NonNull final String token) {
        this.token = token;
    }

    /**
     * @param token the application token.
     * @return an agent configuration for that token.
     */
    @NonNull
    public static NewRelic withApplicationToken(@NonNull final String token) {
        return new NewRelic(token);
    }

    /**
     * @param enabled whether default interactions are traced.
     * @return this configuration.
     */
    @NonNull
    public NewRelic withDefaultInteractions(final boolean enabled) {
        defaultInteractions = enabled;
        return this;
    }

    /**
     * Starts the agent.
     *
     * @param context a context.
     */
    public void start(@NonNull final Context context) {
        started = true;
    }

    /**
     * @return whether the agent was started.
     */
    public static boolean isStarted() {
        return started;
    }
}
