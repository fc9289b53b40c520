package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.R;

/**
 * Access to the id of the app account (the white-label app) this build talks to the web API as.
 */
public final class AccountUtils {

    /**
     * Returns the app account id, used for the app constants, locations and rewards requests.
     *
     * @param context the context to read the resources with.
     * @return the id from {@link R.integer#levelup_app_id}.
     */
    public static long getAccountId(@NonNull final Context context) {
        return context.getResources().getInteger(R.integer.levelup_app_id);
    }

    private AccountUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
