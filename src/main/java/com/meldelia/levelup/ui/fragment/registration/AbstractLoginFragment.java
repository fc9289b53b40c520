/*
 * Shows an email and password form for signing in to an account whose registration is already
 * known, and submits the form as a login request. The host must supply arguments through
 * putRegistrationArguments before the fragment is attached, because onAttach rejects arguments
 * that lack a registration. onViewCreated reads that registration to choose the header,
 * description and password hint, and pre-fills the email. It routes the first button and the
 * password field's submit action to submitLogin, and the second button to onLoginWithEmail.
 * submitLogin validates both fields and hands a login request to LevelUpWorkerFragment; its
 * LoginSubmitCallback later finds this fragment by its class-name tag and calls onLoginSubmitted.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.request.builder.LoginRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Collects the information needed to log in.
 */
public abstract class AbstractLoginFragment extends Fragment {

    /**
     * Callback when we are able to authenticate with the specified email/password.
     */
    public static final class LoginSubmitCallback extends AbstractLoginSubmitCallback {

        /**
         * Creator.
         */
        public static final Parcelable.Creator<LoginSubmitCallback> CREATOR =
                AbstractLoginSubmitCallback.newCreator(LoginSubmitCallback.class);

        /**
         * Public no-argument constructor, used by submitLogin for each new request.
         */
        public LoginSubmitCallback() {
        }

        /**
         * Parcel constructor used by CREATOR; nothing is read because the callback keeps no state.
         */
        public LoginSubmitCallback(final Parcel parcel) {
            super((byte) 0);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onLoginSuccess(final FragmentActivity activity) {
            // The callback keeps no fragment reference and finds the fragment at delivery time, so
            // the host must tag it with this class's name.
            final AbstractLoginFragment fragment = (AbstractLoginFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(AbstractLoginFragment.class.getName());
            // If no fragment is found under that tag, the success is dropped without calling
            // onLoginSubmitted.
            if (fragment == null) {
                /*
                 * Not much we can do here.
                 */
                return;
            }

            fragment.onLoginSubmitted(activity);
        }

    }

    /**
     * Listens to the email/password and continue buttons.
     */
    final class LoginButtonClickListener implements View.OnClickListener {

        /**
         * Creates a new button click listener.
         */
        LoginButtonClickListener() {
            // Nothing
        }

        @Override
        public void onClick(final View view) {
            // Clicks while the fragment is not resumed are ignored, so neither a request nor
            // onLoginWithEmail runs for a paused host.
            if (!isResumed()) {
                return;
            }
            switch (view.getId()) {
                // The first button submits the email and password.
                case android.R.id.button1:
                    submitLogin();
                    break;
                // The second button hands the trimmed email to the subclass instead of logging in.
                case android.R.id.button2:
                    onLoginWithEmail(requireActivity(), getEmail());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Key for providing a registration as the fragment's arguments Bundle.
     */
    protected static final String REGISTRATION_KEY = ExtraKeys
            .argumentKey(AbstractLoginFragment.class, "registration");

    /**
     * Key for providing an email as the fragment's arguments Bundle.
     */
    protected static final String EMAIL_KEY = ExtraKeys.argumentKey(AbstractLoginFragment.class, "email");

    /**
     * Configures a {@link Bundle} for use as this Fragment's arguments.
     *
     * @param bundle the {@link Bundle} to configure
     * @param registration the registration to embed in the Bundle
     * @param email the email address to embed in the Bundle
     */
    public final void putRegistrationArguments(final Bundle bundle,
                                               final Registration registration,
                                               final String email) {
        // The bundle becomes the arguments before its entries are added; call this before the
        // fragment is attached, since onAttach requires the registration entry.
        super.setArguments(bundle);
        bundle.putParcelable(REGISTRATION_KEY, registration);
        // A null email is accepted here; onViewCreated then leaves the email field empty.
        bundle.putString(EMAIL_KEY, email);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();

        // This fails at attach time instead of with a null registration in onViewCreated; only the
        // key's presence is checked, not whether its value is non-null.
        if (arguments == null || !arguments.containsKey(REGISTRATION_KEY)) {
            throw new IllegalArgumentException(
                    "registration is required");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_login,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutUtil.findView(view, R.id.levelup_terms_and_conditions);

        final Bundle arguments = getArguments();
        final Registration registration = arguments
                .getParcelable(REGISTRATION_KEY);

        /*
         * First, fill in the header.
         */
        final TextView explanation = (TextView) LayoutUtil.findView(getView(),
                R.id.levelup_login_header);
        // appName comes from the registration, applicationName is this app's R.string.app_name,
        // and levelUpName is R.string.levelup_name; the header depends on which of them match.
        final String appName = registration.getAppName();
        final String applicationName = getString(R.string.app_name);
        final String levelUpName = getString(R.string.levelup_name);
        // The cases are checked in order. A registration named "Cafe" in an app named "Cafe" gets
        // the welcome-back header with "Cafe". Otherwise an app named with levelup_name gets the
        // LevelUp header. A registration named with levelup_name gets a header naming this app.
        // Anything else gets a header naming the registration's app.
        if (TextUtils.equals(appName, applicationName)) {
            explanation
                    .setText(getString(R.string.levelup_login_welcome_back_header_format,
                            applicationName));

        } else if (TextUtils.equals(levelUpName, applicationName)) {
            explanation.setText(R.string.levelup_login_with_levelup_header);
        } else if (TextUtils.equals(levelUpName, appName)) {
            explanation.setText(
                    getString(R.string.levelup_login_to_app_with_levelup_header_format,
                            applicationName));
        } else {
            explanation.setText(getString(R.string.levelup_login_to_app_header_format,
                    appName));
        }

        /*
         * Fill in the registration description, if there is one.
         */
        final TextView description = (TextView) LayoutUtil.findView(getView(),
                R.id.levelup_login_description);
        final String registrationDescription = registration
                .getDescription();
        // An empty or null description hides the view instead of showing a blank one.
        if (!TextUtils.isEmpty(registrationDescription)) {
            description.setText(registrationDescription);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        /*
         * Set our password hint.
         */
        final EditText password = (EditText) LayoutUtil.findView(view, android.R.id.text2);

        // The hint names this app only when the registration belongs to it; a registration "Cafe"
        // in an app "Other" gets a hint formatted with levelup_name.
        if (TextUtils.equals(registration.getAppName(), applicationName)) {
            password.setHint(getString(
                    R.string.levelup_login_password_hint_format,
                    applicationName));
        } else {
            password.setHint(getString(
                    R.string.levelup_login_password_hint_format,
                    getString(R.string.levelup_name)));
        }

        // The email is pre-filled only on first creation, so a restored email the user edited is
        // not overwritten by the argument.
        if (savedInstanceState == null) {
            ((EditText) LayoutUtil.findView(view, android.R.id.text1))
                    .setText(arguments.getString(EMAIL_KEY));
        }

        // The keyboard submit action on the password field goes to submitLogin.
        InputHelper.setOnSubmitListener(password, new LoginSubmitRunnable());

        // One listener serves both buttons and dispatches on the view id.
        final LoginButtonClickListener loginButtonClickListener = new LoginButtonClickListener();

        LayoutUtil.findView(view, android.R.id.button1).setOnClickListener(
                loginButtonClickListener);
        LayoutUtil.findView(view, android.R.id.button2).setOnClickListener(
                loginButtonClickListener);

    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        /*
         * Without a saved state, focus the first empty field.
         */
        if (null == savedInstanceState) {
            final EditText email = (EditText) LayoutUtil.findView(getView(),
                    android.R.id.text1);
            final EditText password = (EditText) LayoutUtil.findView(getView(),
                    android.R.id.text2);
            // Focus goes to the first empty field. When the arguments pre-filled the email, the
            // keyboard opens on the password field; when both fields are filled, no keyboard is
            // shown.
            EditText focusedField = null;

            if (0 == email.length()) {
                focusedField = email;
            } else if (0 == password.length()) {
                focusedField = password;
            }

            if (null != focusedField) {
                InputHelper.showKeyboard(focusedField);
            }
        }
    }

    /**
     * @return The email field's text content, trimmed.
     */
    protected final String getEmail() {
        final CharSequence email = ((EditText) LayoutUtil.findView(getView(), android.R.id.text1))
                .getText();
        return ((Editable) email).toString().trim();
    }

    /**
     * Invoked when the login has been submitted.
     *
     * @param activity The activity that was used to submit the request.
     */
    protected abstract void onLoginSubmitted(FragmentActivity activity);

    /**
     * Invoked when the user chooses to continue with the entered email address.
     *
     * @param activity the hosting activity
     * @param email the entered email, trimmed
     */
    protected abstract void onLoginWithEmail(FragmentActivity activity,
                                             String email);

    /**
     * Submits our email and password.
     */
    final void submitLogin() {
        // The keyboard is hidden first, whether or not the input turns out to be valid.
        final View view = getView();
        if (view != null) {
            InputHelper.hideKeyboard(view);
        }

        // The password is checked first, and &= keeps the email check running when the password
        // fails, so both validators run every time.
        boolean valid = FieldValidator.isValid((EditText)
                LayoutUtil.findView(getView(), android.R.id.text2));
        valid &= FieldValidator.isValid((EditText)
                LayoutUtil.findView(getView(), android.R.id.text1));

        if (valid) {
            // The email is trimmed but the password is sent as typed, so any leading or trailing
            // spaces in it are kept.
            final ApiRequest request = new LoginRequestBuilder(requireContext())
                    .buildLoginRequest(getEmail(), ((Editable) ((EditText) LayoutUtil.findView(
                            getView(), android.R.id.text2)).getText()).toString());

            // Success comes back through LoginSubmitCallback to onLoginSubmitted on the fragment
            // found by its tag.
            LevelUpWorkerFragment.show(requireFragmentManager(), request, new LoginSubmitCallback());
        }
    }

    /**
     * Submits our email and password.
     */
    final class LoginSubmitRunnable implements Runnable {

        /**
         * Creates a new Runnable.
         */
        LoginSubmitRunnable() {
            // Nothing.
        }

        @Override
        public void run() {
            // Lets the password field's keyboard submit action reuse submitLogin.
            submitLogin();
        }
    }
}
