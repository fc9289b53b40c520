// Stand-in for Google Play services InstanceID (com.google.android.gms.iid.InstanceID): the SDK is
// not available here. Tokens are made on the device and kept in shared preferences; nothing is
// sent over the network.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.UUID;

/**
 * Gives the tokens of the app instance.
 */
public class InstanceID {

    /**
     * The name of the preferences that keep the tokens.
     */
    private static final String PREFERENCES_NAME = "com.google.android.gms.iid.tokens";

    /**
     * The preferences that keep the tokens.
     */
    @NonNull
    private final SharedPreferences preferences;

    /**
     * @param context the application context.
     */
    private InstanceID(@NonNull final Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param context a context.
     * @return the instance ID of the app.
     */
    @NonNull
    public static InstanceID getInstance(@NonNull final Context context) {
        final Context applicationContext = context.getApplicationContext();
        return new InstanceID(applicationContext != null ? applicationContext : context);
    }

    /**
     * Gives the token for the entity and scope, made the first time it is asked for.
     *
     * @param authorizedEntity the entity (sender id) the token is for.
     * @param scope the scope, e.g. "GCM".
     * @param extras extra options, unused.
     * @return the token.
     * @throws IOException if the entity or scope is empty.
     */
    @NonNull
    public synchronized String getToken(@NonNull final String authorizedEntity,
            @NonNull final String scope, @Nullable final Bundle extras) throws IOException {
        if (authorizedEntity.isEmpty() || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        final String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
