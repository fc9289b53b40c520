/*
 * Asks for an email address, looks up whether a registration exists for it, and can host a
 * Facebook login button as a child fragment. submitRegistration validates the email and hands a
 * GET "registration" request, carrying the email and the default parameters, to
 * LevelUpWorkerFragment. Its RegistrationSubmitCallback finds this fragment by its class-name tag.
 * It calls onRegistrationFound when a registration came back and onEmailRegistration when none
 * did. onRegistrationNotFound is reached from the Facebook login callback when the server reports
 * the account as not linked.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.net.EndpointRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.builder.AbstractRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.RegistrationRequestBuilder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractRegistrationSubmitCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * A registration {@link Fragment} for registering a user.
 */
public abstract class AbstractRegistrationFragment extends Fragment {

    /**
     * Callback when an email/registration is submitted.
     */
    public static final class RegistrationSubmitCallback extends
            AbstractRegistrationSubmitCallback {

        /**
         * Creator.
         */
        public static final Parcelable.Creator<RegistrationSubmitCallback> CREATOR = AbstractRegistrationSubmitCallback
                .newCreator(RegistrationSubmitCallback.class);

        public RegistrationSubmitCallback() {
        }

        /**
         * Parcel constructor used by CREATOR; the parcel is not read because the callback carries
         * no state.
         */
        public RegistrationSubmitCallback(final Parcel parcel) {
            super((byte) 0);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void handleRegistration(final FragmentActivity activity,
                                               final Registration registration) {
            // The fragment is looked up through the activity at delivery time, so the host must
            // add it under this class's name.
            final AbstractRegistrationFragment fragment = (AbstractRegistrationFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(AbstractRegistrationFragment.class.getName());
            if (fragment == null) {
                /*
                 * Not much we can do here.
                 */
                return;
            }

            // The email is read from the field again at delivery time, so it reflects the field's
            // text at that moment rather than a copy taken at submit.
            if (null != registration) {
                fragment.onRegistrationFound(fragment.getEmail(), registration);
            } else {
                fragment.onEmailRegistration(fragment.getEmail());

            }
        }

    }

    /**
     * Listens to the continue button.
     */
    final class RegistrationClickListener implements View.OnClickListener {

        /**
         * Creates a new RegistrationClickListener.
         */
        RegistrationClickListener() {
            // Nothing
        }

        @Override
        public void onClick(final View view) {
            // Only the first button is wired here, and any other id is ignored.
            switch (view.getId()) {
                case android.R.id.button1:
                    submitRegistration();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Submits our email.
     */
    final class RegistrationSubmitRunnable implements Runnable {

        /**
         * Creates a new Runnable.
         */
        RegistrationSubmitRunnable() {
            // Nothing.
        }

        @Override
        public void run() {
            // Lets the email field's keyboard submit action take the same path as the button.
            submitRegistration();
        }
    }

    /**
     * Concrete {@link AbstractFacebookLoginButtonFragment} that is added as a child fragment.
     */
    public static final class FacebookLoginButtonFragmentImpl extends
            AbstractFacebookLoginButtonFragment {
        // This is intentionally empty
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_registration,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EditText email = (EditText) LayoutUtil.findView(view, android.R.id.text1);
        InputHelper.setOnSubmitListener(email, new RegistrationSubmitRunnable());

        final RegistrationClickListener registrationClickListener = new RegistrationClickListener();

        LayoutUtil.findView(view, android.R.id.button1).setOnClickListener(registrationClickListener);

        // The Facebook button is added only when the levelup_is_facebook_login_enabled resource is
        // true.
        if (getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled)) {
            final AbstractFacebookLoginButtonFragment facebookLoginButtonFragment = (AbstractFacebookLoginButtonFragment)
                    getChildFragmentManager().findFragmentByTag(AbstractFacebookLoginButtonFragment.class.getName());

            final int containerId = R.id.registration_buttons_container;

            // The child is added only when none is already registered under the tag and the layout
            // has the container. After recreation the child manager can already hold one, and a
            // layout without the container simply shows no Facebook button.
            if (null == facebookLoginButtonFragment && null != view.findViewById(containerId)) {
                final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                final AbstractFacebookLoginButtonFragment existingFragment = (AbstractFacebookLoginButtonFragment)
                        getChildFragmentManager().findFragmentByTag(AbstractFacebookLoginButtonFragment.class.getName());
                // commitNow attaches the child before onViewCreated returns, and the abstract
                // class's name used as the tag is what the lookup above searches for.
                transaction.add(containerId,
                        existingFragment == null ? new FacebookLoginButtonFragmentImpl() : existingFragment,
                        AbstractFacebookLoginButtonFragment.class.getName()).commitNow();
            }
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        /*
         * Above API 22, focus the email field when there is no saved state.
         */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The SDK check limits this to API 23 and later; there, only a fresh start without
            // saved state opens the keyboard on the email field.
            if (null == savedInstanceState) {
                final EditText focusedField = (EditText) LayoutUtil.findView(
                        getView(), android.R.id.text1);

                InputHelper.showKeyboard(focusedField);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * @return Required. The email address that the user entered.
     */
    private String getEmail() {
        return (String) ((EditText) LayoutUtil.findView(getView(), android.R.id.text1))
                .getText().toString().trim();
    }

    /**
     * Invoked when we couldn't match the user with specified email.
     *
     * @param email The email that was used.
     */
    protected abstract void onEmailRegistration(String email);

    /**
     * Invoked when a registration was found for the specified email.
     */
    protected abstract void onRegistrationFound(String email,
                                                Registration registration);

    /**
     * Invoked when the registration is not found and the user chose to log in.
     */
    protected abstract void onRegistrationNotFound();

    /**
     * Submits our email.
     */
    final void submitRegistration() {
        final View view = getView();
        if (view != null) {
            InputHelper.hideKeyboard(view);
        }

        // Only the email field is validated, and on failure no request is made.
        final boolean email = FieldValidator.isValid((EditText)
                LayoutUtil.findView(view, android.R.id.text1));

        if (email) {
            final AbstractRequestBuilder requestBuilder = new RegistrationRequestBuilder(requireContext());
            final String emailAddress = getEmail();
            final Map<String, String> parameters = new HashMap<>();
            // The default parameters go in first, so the email put afterwards replaces any default
            // stored under the same "email" key.
            RequestUtils.addDefaultParameters(requestBuilder.context, parameters);
            parameters.put("email", emailAddress);
            // The request is built directly as an EndpointRequest with HttpMethod.GET; the builder
            // only supplies its context.
            final EndpointRequest request = new EndpointRequest(requestBuilder.context, HttpMethod.GET,
                    "v15", "registration", parameters, null);
            // The result comes back through RegistrationSubmitCallback.handleRegistration.
            LevelUpWorkerFragment.show(requireFragmentManager(), request, new RegistrationSubmitCallback());
        }
    }

}
