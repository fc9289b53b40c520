// Stand-in for the Facebook login SDK (com.facebook.login.LoginResult): the SDK is not available
// here.
package com.facebook.login;

import android.support.annotation.NonNull;

import com.facebook.AccessToken;

/**
 * The result of a successful login.
 */
public final class LoginResult {

    /**
     * The access token of the signed-in user.
     */
    @NonNull
    private final AccessToken accessToken;

    /**
     * @param accessToken the access token of the signed-in user.
     */
    public LoginResult(@NonNull final AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * @return the access token of the signed-in user.
     */
    @NonNull
    public AccessToken getAccessToken() {
        return accessToken;
    }
}
