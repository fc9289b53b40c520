/*
 * Runs a sign-up form whose submit path validates the fields, builds a registration request and a
 * login request, and hands the registration request to a worker fragment along with a callback
 * that carries the login request. The form is inflated in onCreateView and filled from the
 * arguments set by putSignUpArguments only on first creation. Both the button and the keyboard
 * submit action reach submitRegistration. Between onResume and onPause it subscribes to location
 * results and keeps the latest successful fix in location, which is sent with the registration.
 * After login, LoginSubmitCallback finds the fragment by its class-name tag, and the subclass
 * decides what comes next in showNextStep.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.meldelia.levelup.campaign.fetch.LocationResult2;
import com.meldelia.levelup.campaign.fetch.LocationResultUseCase;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.request.factory.LoginRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RegistrationRequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.order.LocationProviderHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.callback.RegisterUserCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import rx.Subscription;

/**
 * Fragment that allows users to sign up.
 */
public abstract class AbstractSignUpFragment extends Fragment {

    /**
     * Argument keys made with ExtraKeys.argumentKey from this class; putSignUpArguments writes
     * them and onViewCreated reads them back to pre-fill the email and phone fields.
     */
    protected static final String EMAIL_KEY = ExtraKeys.argumentKey(AbstractSignUpFragment.class, "email"); //$NON-NLS-1$
    protected static final String PHONE_KEY = ExtraKeys.argumentKey(AbstractSignUpFragment.class, "phone"); //$NON-NLS-1$

    /**
     * Last location delivered by the location use case while resumed; it stays null until a
     * Success result arrives and is passed as it is to the registration request, so a registration
     * can go out with no location.
     */
    @Nullable
    protected Location location;

    /**
     * Location subscription opened in onResume and ended in onPause.
     */
    @Nullable
    private Subscription subscription;


    /**
     * Adds arguments to the {@link Bundle} that will be assigned to the fragment and set the fields
     * with the given values.
     */
    public final void putSignUpArguments(@NonNull final Bundle arguments,
            @Nullable final String username, @Nullable final String phone) {
        // The bundle is attached first and filled afterwards; the fragment keeps this same Bundle
        // object, so the two strings written next are still seen through getArguments.
        super.setArguments(arguments);
        arguments.putString(EMAIL_KEY, username);
        arguments.putString(PHONE_KEY, phone);
    }

    /**
     * Shows the next step once the new user has been logged in.
     */
    protected abstract void showNextStep(@NonNull final FragmentActivity fragmentActivity);

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.levelup_fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutUtil.requireView(view, R.id.levelup_terms_and_conditions);

        @SuppressWarnings("deprecation")
        final Button signUpButton = (Button) LayoutUtil.requireView(view, android.R.id.button1);

        // The button label is a format string filled with the app name.
        signUpButton.setText(getString(R.string.levelup_sign_up_submit_button_text_format,
                getString(R.string.app_name)));

        // Pre-fill only on first creation; on recreation the EditText restores its own text, and
        // setting it here would overwrite what the user typed.
        if (savedInstanceState == null) {
            final Bundle arguments = getArguments();
            final EditText usernameField = (EditText) LayoutUtil.requireView(view, android.R.id.text1);
            usernameField.setText(arguments.getString(EMAIL_KEY));
        }

        final EditText lastName = (EditText) LayoutUtil.requireView(view, R.id.levelup_user_last_name);
        // The keyboard submit action on the last-name field runs the same submitRegistration as
        // the button.
        InputHelper.setOnSubmitListener(lastName, new SubmitRunnable());

        // findView rather than requireView: a layout without a phone field returns null here, and
        // the whole phone block is skipped.
        final EditText phoneNumber = (EditText) LayoutUtil.findView(view, R.id.levelup_user_phone);

        if (null != phoneNumber) {
            if (isPhoneFieldVisible()) {
                if (savedInstanceState == null) {
                    final Bundle arguments = getArguments();
                    phoneNumber.setText(arguments.getString(PHONE_KEY));
                }
                phoneNumber.setVisibility(View.VISIBLE);
                // Formats the digits as they are typed, using the platform's phone-number
                // formatting.
                phoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
                InputHelper.setOnSubmitListener(phoneNumber, new SubmitRunnable());
                // With a phone field after it, the last-name field's keyboard action becomes Next,
                // so the keyboard moves on to the phone field.
                lastName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else {
                // GONE also removes the field from the layout, and submitRegistration does not
                // validate it because isPhoneFieldVisible is false.
                phoneNumber.setVisibility(View.GONE);
            }
        }

        // SubmitClickListener ignores clicks while the fragment is not resumed.
        LayoutUtil.requireView(view, android.R.id.button1)
                .setOnClickListener(new SubmitClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new provider holder and use case are built on every resume, so each resume starts a
        // fresh observation.
        final LocationProviderHolder locationProviderHolder =
                new LocationProviderHolder(requireContext());
        final LocationResultUseCase useCase =
                new LocationResultUseCase(locationProviderHolder.getLocationProvider());
        subscription = useCase.observe().subscribe(result -> {
            // Results other than Success are ignored, so they leave the previous location in
            // place.
            if (result instanceof LocationResult2.Success) {
                location = ((LocationResult2.Success) result).location;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the subscription made in onResume so results stop updating location while paused;
        // the next resume subscribes again.
        subscription.unsubscribe();
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Only on first creation; after a restore, the earlier focus and keyboard state are left
        // alone.
        if (savedInstanceState != null) {
            return;
        }

        final View view = getView();

        final EditText username = (EditText) LayoutUtil.requireView(view, android.R.id.text1);
        final EditText password = (EditText) LayoutUtil.requireView(view, android.R.id.text2);

        // Focus the first empty field.
        final EditText focusable;
        // Example: an email pre-filled from the arguments and an empty password give focus to the
        // password field; if both have text, no keyboard is shown.
        if (0 == username.length()) {
            focusable = username;
        } else if (0 == password.length()) {
            focusable = password;
        } else {
            focusable = null;
        }

        if (null != focusable) {
            InputHelper.showKeyboard(focusable);
        }
    }

    /**
     * @return true if the phone field should be visible, otherwise false.
     */
    private boolean isPhoneFieldVisible() {
        // Either flag is enough: order ahead false with phone required true still shows the field.
        final boolean orderAheadEnabled =
                getResources().getBoolean(R.bool.levelup_is_order_ahead_enabled);
        final boolean phoneNumberRequired =
                getResources().getBoolean(R.bool.levelup_is_phone_number_required);
        return orderAheadEnabled || phoneNumberRequired;
    }

    /**
     * Submits the sign up form, if possible.
     */
    protected final void submitRegistration() {

        final View view = getView();

        if (null != view) {
            InputHelper.hideKeyboard(view);
        }

        // Every field is validated without stopping at the first failure, so each
        // FieldValidator.isValid call runs on every submit; a request is built only when all of
        // them pass.
        boolean validationResult = true;

        // The phone field counts only when it is both meant to be shown and present in the layout.
        if (isPhoneFieldVisible()) {
            final EditText phoneEditText =
                    (EditText) LayoutUtil.findView(view, R.id.levelup_user_phone);
            if (null != phoneEditText) {
                if (!FieldValidator.isValid(phoneEditText)) {
                    validationResult = false;
                }
            }
        }

        final EditText lastNameEditText =
                (EditText) LayoutUtil.requireView(view, R.id.levelup_user_last_name);
        if (!FieldValidator.isValid(lastNameEditText)) {
            validationResult = false;
        }

        final EditText firstNameEditText =
                (EditText) LayoutUtil.requireView(view, R.id.levelup_user_first_name);

        if (!FieldValidator.isValid(firstNameEditText)) {
            validationResult = false;
        }

        final EditText passwordEditText =
                (EditText) LayoutUtil.requireView(view, android.R.id.text2);
        if (!FieldValidator.isValid(passwordEditText)) {
            validationResult = false;
        }

        final EditText emailEditText =
                (EditText) LayoutUtil.requireView(view, android.R.id.text1);
        if (!FieldValidator.isValid(emailEditText)) {
            validationResult = false;
        }

        if (!validationResult) {
            return;
        }

        // The email is trimmed, but the password is taken as typed, so any leading or trailing
        // spaces remain part of it.
        final String email = ((EditText) LayoutUtil.requireView(getView(), android.R.id.text1))
                .getText().toString().trim();
        final String password = ((EditText) LayoutUtil.requireView(getView(), android.R.id.text2))
                .getText().toString();

        final RegistrationRequestFactory registrationFactory =
                new RegistrationRequestFactory(requireContext(), null);
        final Editable firstName =
                ((EditText) LayoutUtil.requireView(getView(), R.id.levelup_user_first_name))
                .getText();
        final String firstNameString = firstName.toString().trim();
        final Editable lastName =
                ((EditText) LayoutUtil.requireView(getView(), R.id.levelup_user_last_name))
                .getText();
        final String lastNameString = lastName.toString().trim();
        @Nullable final String phoneNumber;
        // A missing field, or one holding only whitespace, yields a null phone number rather than
        // an empty string; for example "  " becomes null.
        final EditText phoneEditText = (EditText) LayoutUtil.findView(getView(), R.id.levelup_user_phone);

        if (null != phoneEditText) {
            final Editable rawNumber = phoneEditText.getText();
            final String trimmedNumber = rawNumber.toString().trim();
            if (trimmedNumber.length() > 0) {
                phoneNumber = trimmedNumber;
            } else {
                phoneNumber = null;
            }
        } else {
            phoneNumber = null;
        }

        final ApiRequest registrationRequest = registrationFactory.newRegisterRequest(email, firstNameString,
                lastNameString, phoneNumber, password, location);

        // The login request is built now with the same email and password and travels inside
        // RegisterUserCallback.
        final LoginRequestFactory loginRequestFactory = new LoginRequestFactory(requireContext());

        final ApiRequest loginRequest = loginRequestFactory.newLoginRequest(email,
                password);

        final LevelUpWorkerFragment fragment =
                LevelUpWorkerFragment.newInstance(registrationRequest,
                        new RegisterUserCallback(loginRequest, new LoginSubmitCallback()));

        // The worker is tagged with its class name; if a worker with that tag is already attached,
        // this submit adds nothing, so repeated taps do not add a second one.
        if (null == requireFragmentManager()
                .findFragmentByTag(fragment.getClass().getName())) {
            requireFragmentManager().beginTransaction()
                    .add(fragment, fragment.getClass().getName()).commit();
        }
    }

    /**
     * Parcelable login callback with no fields of its own: the Parcel constructor reads nothing,
     * and on success it looks up the sign-up fragment by the tag equal to AbstractSignUpFragment's
     * class name.
     */
    public static final class LoginSubmitCallback extends AbstractLoginSubmitCallback {
        /**
         * {@link Parcelable.Creator} instance.
         */
        public static final Parcelable.Creator<LoginSubmitCallback> CREATOR =
                newCreator(LoginSubmitCallback.class);

        public LoginSubmitCallback() {
        }

        /**
         * @param unused  unused
         */
        public LoginSubmitCallback(@SuppressWarnings("unused") final Parcel unused) {
            super((byte) 0);
        }

        @Override
        public final void onLoginSuccess(@NonNull final FragmentActivity fragmentActivity) {
            // The fragment is found through the activity's fragment manager instead of a stored
            // reference; if nothing is found under that tag, the next step is skipped.
            final AbstractSignUpFragment fragment =
                    (AbstractSignUpFragment) fragmentActivity.getSupportFragmentManager()
                    .findFragmentByTag(AbstractSignUpFragment.class.getName());
            if (null != fragment) {
                fragment.showNextStep(fragmentActivity);
            }
        }
    }

    /**
     * Submit action given to InputHelper for the keyboard submit of the last-name and phone
     * fields.
     */
    final class SubmitRunnable implements Runnable {

        @Override
        public final void run() {
            submitRegistration();
        }
    }

    final class SubmitClickListener implements View.OnClickListener {
        @Override
        public final void onClick(@NonNull final View view) {
            // The id check limits this listener to the sign-up button, and the resumed check drops
            // clicks that arrive while the fragment is paused.
            if (isResumed() && (view.getId() == android.R.id.button1)) {
                submitRegistration();
            }
        }
    }
}
