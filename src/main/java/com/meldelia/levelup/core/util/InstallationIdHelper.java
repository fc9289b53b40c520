package com.meldelia.levelup.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.UUID;

/**
 * A random id made once per installation of the app.
 */
public final class InstallationIdHelper {

    /**
     * Name of the preferences file holding the id.
     */
    private static final String PREFERENCES_NAME = "com.meldelia.levelup.core.installation";

    /**
     * Key of the id in that file.
     */
    private static final String KEY_INSTALLATION_ID = "installation_id";

    /**
     * @param context the context.
     * @return the installation id, made and stored on the first call.
     */
    @NonNull
    public static synchronized String getInstallationId(@NonNull final Context context) {
        final SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_INSTALLATION_ID, null);
        if (null == id) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_INSTALLATION_ID, id).commit();
        }
        return id;
    }

    private InstallationIdHelper() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
