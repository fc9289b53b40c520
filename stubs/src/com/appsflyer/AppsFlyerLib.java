// Stand-in for AppsFlyer (com.appsflyer.AppsFlyerLib): the SDK is not available here. The
// uninstall token is only kept in memory; nothing is sent over the network.
package com.appsflyer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The attribution library.
 */
public class AppsFlyerLib {

    /**
     * The single instance.
     */
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /**
     * The last push token given for uninstall measurement, or null.
     */
    @Nullable
    private volatile String uninstallToken;

    /**
     * @return the instance.
     */
    @NonNull
    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * @param context a context.
     * @param token the push token of the device.
     */
    public void updateServerUninstallToken(@NonNull final Context context,
            @NonNull final String token) {
        uninstallToken = token;
    }

    /**
     * @return the last token given to {@link #updateServerUninstallToken(Context, String)}.
     */
    @Nullable
    public String getUninstallToken() {
        return uninstallToken;
    }
}
