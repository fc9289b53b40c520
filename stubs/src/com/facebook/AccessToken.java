// Stand-in for the Facebook SDK core (com.facebook.AccessToken): the SDK is not available here.
package com.facebook;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The access token of a signed-in user.
 */
public final class AccessToken {

    /**
     * The token of the signed-in user, or null when nobody is signed in.
     */
    @Nullable
    private static volatile AccessToken currentAccessToken;

    /**
     * The token string.
     */
    @NonNull
    private final String token;

    /**
     * The user id.
     */
    @NonNull
    private final String userId;

    /**
     * @param token the token string.
     * @param userId the user id.
     */
    public AccessToken(@NonNull final String token, @NonNull final String userId) {
        this.token = token;
        this.userId = userId;
    }

    /**
     * @return the token string.
     */
    @NonNull
    public String getToken() {
        return token;
    }

    /**
     * @return the user id.
     */
    @NonNull
    public String getUserId() {
        return userId;
    }

    /**
     * @return the token of the signed-in user, or null when nobody is signed in.
     */
    @Nullable
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * @param accessToken the token of the signed-in user, or null to sign out.
     */
    public static void setCurrentAccessToken(@Nullable final AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
