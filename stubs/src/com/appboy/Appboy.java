// Stand-in for the Appboy SDK (com.appboy.Appboy): the SDK is not available here. The push token
// is only kept in memory; nothing is sent over the network.
package com.appboy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The entry point of the Appboy SDK.
 */
public class Appboy {

    /**
     * The single instance, made on the first {@link #getInstance(Context)}.
     */
    private static Appboy instance;

    /**
     * The push registration id given last, or null.
     */
    @Nullable
    private volatile String pushRegistrationId;

    /**
     * @param context a context.
     * @return the instance for the application.
     */
    @NonNull
    public static synchronized Appboy getInstance(@NonNull final Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /**
     * @param registrationId the push registration id of the device.
     */
    public void registerAppboyPushMessages(@NonNull final String registrationId) {
        pushRegistrationId = registrationId;
    }

    /**
     * @return the push registration id given last, or null.
     */
    @Nullable
    public String getAppboyPushMessageRegistrationId() {
        return pushRegistrationId;
    }
}
