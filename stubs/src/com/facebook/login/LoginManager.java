// Stand-in for the Facebook login SDK (com.facebook.login.LoginManager): the SDK is not available
// here. A login answers "not signed in" (the callback's onCancel) unless a test set the next result
// with setNextLoginResult; nothing is sent over the network.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

/**
 * Signs the user in and out.
 */
public class LoginManager {

    /**
     * The extra of a login result that holds the token string.
     */
    private static final String EXTRA_TOKEN = "com.facebook.login.token";

    /**
     * The extra of a login result that holds the user id.
     */
    private static final String EXTRA_USER_ID = "com.facebook.login.user_id";

    /**
     * The single instance.
     */
    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * The token the next login gives, or null to answer "not signed in".
     */
    @Nullable
    private AccessToken nextLoginResult;

    /**
     * @return the instance.
     */
    @NonNull
    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets what the next login answers, for a test; it is used once.
     *
     * @param accessToken the token the next login gives, or null for "not signed in".
     */
    public synchronized void setNextLoginResult(@Nullable final AccessToken accessToken) {
        nextLoginResult = accessToken;
    }

    /**
     * Signs the user out.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Registers a login callback with the callback manager under the login request code.
     *
     * @param callbackManager a manager made by {@link CallbackManager.Factory#create()}.
     * @param callback the callback of the logins.
     */
    public void registerCallback(@NonNull final CallbackManager callbackManager,
            @NonNull final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException(
                    "Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(final int resultCode,
                            @Nullable final Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    /**
     * Signs the user in and delivers the answer to the fragment's onActivityResult under the
     * login request code.
     *
     * @param fragment the fragment that gets the result.
     * @param permissions the read permissions asked for.
     */
    public void logInWithReadPermissions(@NonNull final Fragment fragment,
            @Nullable final Collection<String> permissions) {
        final AccessToken accessToken;
        synchronized (this) {
            accessToken = nextLoginResult;
            nextLoginResult = null;
        }
        final Intent data = new Intent();
        final int resultCode;
        if (accessToken != null) {
            data.putExtra(EXTRA_TOKEN, accessToken.getToken());
            data.putExtra(EXTRA_USER_ID, accessToken.getUserId());
            resultCode = Activity.RESULT_OK;
        } else {
            resultCode = Activity.RESULT_CANCELED;
        }
        fragment.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                resultCode, data);
    }

    /**
     * @param resultCode the result code of the login.
     * @param data the result data, or null.
     * @param callback the callback to tell.
     * @return true.
     */
    boolean onActivityResult(final int resultCode, @Nullable final Intent data,
            @NonNull final FacebookCallback<LoginResult> callback) {
        final String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            final String userId = data.getStringExtra(EXTRA_USER_ID);
            final AccessToken accessToken = new AccessToken(token, userId == null ? "" : userId);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
