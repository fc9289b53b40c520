// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): the SDK is not available here.
// Initializing only keeps the application context; nothing is sent over the network.
package com.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Holds the SDK's initialization state.
 */
public final class FacebookSdk {

    /**
     * The application context, or null before {@link #sdkInitialize(Context)}.
     */
    @Nullable
    private static volatile Context applicationContext;

    private FacebookSdk() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param context a context.
     */
    public static synchronized void sdkInitialize(@NonNull final Context context) {
        final Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
    }

    /**
     * @return whether {@link #sdkInitialize(Context)} was called.
     */
    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
