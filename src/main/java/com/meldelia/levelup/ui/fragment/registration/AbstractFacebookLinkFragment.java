/*
 * Collects an email and password so that a Facebook login the server reported as not linked can be
 * joined to an existing account. onViewCreated wires the password field's submit action and the
 * first button to submitFacebookLink, and the second button to proceedWithEmail.
 * submitFacebookLink validates both fields and reads the Facebook access token that
 * AbstractFacebookLoginButtonFragment stored under "token". It then hands a link request to
 * LevelUpWorkerFragment with a FacebookLinkCallback. On success that callback finds this fragment
 * through the activity by its class-name tag and calls onLinkSubmitted, which subclasses supply
 * along with onEmailProceed.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.request.builder.LoginRequestBuilder;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Collects the information needed to link a Facebook account to an existing
 * account.
 */
public abstract class AbstractFacebookLinkFragment extends Fragment {

    /**
     * Callback which will be triggered when we are able to link a Facebook account.
     */
    static final class FacebookLinkCallback extends AbstractLoginSubmitCallback {

        /**
         * Creator.
         */
        public static final Parcelable.Creator<FacebookLinkCallback> CREATOR =
                AbstractLoginSubmitCallback.newCreator(FacebookLinkCallback.class);

        /**
         * Package-private no-argument constructor, used when submitFacebookLink creates a callback
         * for a new request.
         */
        FacebookLinkCallback() {
        }

        /**
         * Parcel constructor used by CREATOR; nothing is read from the parcel because the callback
         * keeps no state of its own.
         */
        public FacebookLinkCallback(final Parcel parcel) {
            super((byte) 0);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onLoginSuccess(final FragmentActivity activity) {
            // The callback keeps no fragment reference and finds the fragment at delivery time, so
            // this works only if the host added the fragment with its class name as the tag.
            final AbstractFacebookLinkFragment fragment = (AbstractFacebookLinkFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(AbstractFacebookLinkFragment.class.getName());
            // A null result means no fragment is registered under that tag, and the success is
            // dropped without calling onLinkSubmitted.
            if (fragment == null) {
                /*
                 * Not much we can do here.
                 */
                return;
            }

            fragment.onLinkSubmitted(activity);
        }

    }

    /**
     * Email field.
     */
    private EditText mEmailField;

    /**
     * Password field.
     */
    private EditText mPasswordField;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_facebook_link,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*
         * First, fill in the header.
         */
        final TextView explanation = (TextView) LayoutUtil.findView(view,
                R.id.levelup_login_header);
        explanation.setText(R.string.levelup_link_facebook_header_text);

        final TextView description = (TextView) LayoutUtil.findView(view,
                R.id.levelup_login_description);
        // The link screen reuses the login header but has no registration description, so that
        // view is hidden.
        description.setVisibility(View.GONE);

        mEmailField = (EditText) LayoutUtil.findView(view, android.R.id.text1);
        mPasswordField = (EditText) LayoutUtil.findView(view, android.R.id.text2);

        mPasswordField
                .setHint(getString(R.string.levelup_link_facebook_password_hint_text));

        // The keyboard submit action on the password field takes the same path as the first
        // button.
        InputHelper.setOnSubmitListener(mPasswordField, this::submitFacebookLink);

        LayoutUtil.findView(view, android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                submitFacebookLink();
            }
        });
        LayoutUtil.findView(view, android.R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                proceedWithEmail();
            }
        });
    }

    /**
     * Handle when the user proceeds with the specified email.
     */
    final void proceedWithEmail() {
        // Clicks that arrive while the fragment is not resumed are ignored, so onEmailProceed
        // never runs for a paused host.
        if (isResumed()) {
            onEmailProceed(requireActivity(), getEmail());
        }
    }

    /**
     * @return {@link #mEmailField}'s text content, trimmed.
     */
    private String getEmail() {
        return ((Editable) mEmailField.getText()).toString().trim();
    }

    /**
     * Invoked when the user proceeds with the entered email.
     *
     * @param activity the hosting activity
     * @param email the entered email, trimmed
     */
    protected abstract void onEmailProceed(FragmentActivity activity, String email);

    /**
     * Invoked when the link has been submitted.
     *
     * @param activity the hosting activity
     */
    protected abstract void onLinkSubmitted(FragmentActivity activity);

    /**
     * Submits the Facebook link request.
     */
    final void submitFacebookLink() {
        // This uses the same resumed guard as proceedWithEmail, so keyboard submits and clicks
        // after onPause do nothing.
        if (!isResumed()) {
            return;
        }

        final View view = getView();

        if (null != view) {
            InputHelper.hideKeyboard(view);
        }

        // The password is checked first, and &= still runs the email check when the password
        // fails, so both validators run on every submit.
        boolean valid = FieldValidator.isValid(mPasswordField);

        valid &= FieldValidator.isValid(mEmailField);

        if (valid) {
            // The token is the Facebook access token saved on a successful Facebook login; with no
            // saved token the submit ends without sending any request.
            final String token = PreferenceStore.getString(requireContext(),
                    "token", null);
            if (token != null) {
                final ApiRequest request = new LoginRequestBuilder(requireContext())
                        .buildFacebookLinkRequest(token, getEmail(),
                                mPasswordField.getText().toString());
                // When the worker fragment reports success, FacebookLinkCallback routes it back to
                // onLinkSubmitted on this fragment.
                LevelUpWorkerFragment.show(requireFragmentManager(), request, new FacebookLinkCallback());
            }
        }
    }
}
