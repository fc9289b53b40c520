// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability): the SDK
// is not available here. It answers the availability that was set, by default available.
package com.google.android.gms.common;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Tells whether Google Play services are available.
 */
public class GoogleApiAvailability {

    /**
     * The single instance.
     */
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /**
     * The answer of {@link #isGooglePlayServicesAvailable(Context)}.
     */
    private static volatile int availability = ConnectionResult.SUCCESS;

    /**
     * @return the instance.
     */
    @NonNull
    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the answer of {@link #isGooglePlayServicesAvailable(Context)}, e.g. from a test.
     *
     * @param connectionResult a {@link ConnectionResult} code.
     */
    public static void setAvailability(final int connectionResult) {
        availability = connectionResult;
    }

    /**
     * @param context a context.
     * @return {@link ConnectionResult#SUCCESS} when available, else another code.
     */
    public int isGooglePlayServicesAvailable(@NonNull final Context context) {
        return availability;
    }
}
