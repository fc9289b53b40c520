/*
 * Wraps the Facebook SDK login button and turns a successful Facebook login into a server login.
 * onViewCreated creates a CallbackManager, configures the button, and registers a callback on the
 * button's LoginManager. onActivityResult feeds the login flow's results back into that manager,
 * which then calls the callback. On success the access token is stored under "token", where
 * AbstractFacebookLinkFragment later reads it, and a Facebook login request is handed to
 * LevelUpWorkerFragment. On success its FacebookLoginCallback finishes the activity with
 * RESULT_OK; on a "user_not_linked" error it tells the registration fragment to offer linking.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.request.builder.LoginRequestBuilder;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * A wrapper for a Facebook login button.
 */
public abstract class AbstractFacebookLoginButtonFragment extends Fragment {

    /**
     * The callback hooked up to the facebook SDK.
     */
    private CallbackManager mCallbackManager;

    /**
     * Every activity result is forwarded so the SDK can deliver the login outcome; the manager is
     * created in onViewCreated, so that must have run before any result arrives.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_facebook_login,
                container, false);
    }

    /**
     * Hook ourselves up to the Facebook SDK to handle callbacks.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new manager is made each time the view is created, and the registration at the end of
        // this method binds the callback to it.
        mCallbackManager = CallbackManager.Factory.create();

        // Callback registration
        final LoginButton loginButton = (LoginButton) LayoutUtil.findView(
                view, R.id.login_button);
        // Asks Facebook for permission to read the user's email address.
        loginButton.setReadPermissions("email");
        // Making this fragment the button's host sends the login flow's result to this fragment's
        // onActivityResult.
        loginButton.setFragment(this);

        final FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

            /**
             * {@inheritDoc}
             */
            @Override
            public final void onSuccess(final LoginResult loginResult) {
                // The token is saved before the server request, so a later link attempt can reuse
                // it if this login fails as not linked.
                final String accessToken = loginResult.getAccessToken().getToken();
                PreferenceStore.putString(requireContext(),
                        "token", accessToken);
                final ApiRequest apiRequest = new LoginRequestBuilder(requireContext())
                        .buildFacebookLoginRequest(accessToken);
                // The new FacebookLoginCallback holds nothing from this fragment; its reactions go
                // through the activity it is given.
                LevelUpWorkerFragment.show(requireFragmentManager(), apiRequest,
                        new FacebookLoginCallback());
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public final void onError(final FacebookException error) {
            }
        };

        // Registers the callback with the button's login manager under the login request code.
        final LoginManager loginManager = loginButton.getLoginManager();
        // Registering under the login request code lets the manager dispatch Facebook login
        // results to the callback; a manager not made by CallbackManager.Factory is rejected.
        loginManager.registerCallback(mCallbackManager, facebookCallback);
    }

    /**
     * Callback for when the login with facebook button is pressed.
     */
    public static final class FacebookLoginCallback extends AbstractLoginSubmitCallback {

        /**
         * Creator.
         */
        public static final Parcelable.Creator<FacebookLoginCallback> CREATOR =
                AbstractLoginSubmitCallback.newCreator(FacebookLoginCallback.class);

        FacebookLoginCallback() {
        }

        /**
         * Parcel constructor used by CREATOR; the parcel is not read because the callback has no
         * fields.
         */
        public FacebookLoginCallback(final Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final boolean shouldShowError(final FragmentActivity activity,
                                             final ApiResponse response,
                                             final boolean fromCache) {
            // Errors are never shown generically; onError decides what to do instead.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onError(final FragmentActivity activity,
                                          final ApiResponse response,
                                          final boolean fromCache) {

            String code = null;

            // Only the first error's code is considered, and any later errors are ignored.
            if (response.hasErrors()) {
                code = response.errors.get(0).getCode();
            }

            if (code == null) {
                // With no error code, a string from resources is used instead, so the comparison
                // below never runs on null.
                code = activity.getString(R.string.levelup_no_errors_found);
            }

            // Only this code triggers a reaction; any other error ends here with no message,
            // because shouldShowError returns false.
            if (code.equals("user_not_linked")) {
                // The registration fragment is found by its class-name tag, and if it is absent
                // nothing happens.
                final AbstractRegistrationFragment fragment = (AbstractRegistrationFragment) activity
                        .getSupportFragmentManager().findFragmentByTag(AbstractRegistrationFragment.class.getName());
                if (fragment != null) {
                    fragment.onRegistrationNotFound();
                }
            }
        }

        @Override
        public final void onLoginSuccess(final FragmentActivity activity) {
            // A successful Facebook login completes the flow, so the host activity reports
            // RESULT_OK and closes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
