package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.builder.AuthRequestBuilder;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.dialog.AbstractDateOfBirthPickerDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractGenderPickerDialogFragment;
import com.meldelia.levelup.ui.loader.UserLoader;
import com.meldelia.levelup.ui.view.CustomAttributeHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A fragment that displays information about a user's account and allows them
 * to edit it by building a user update request with an
 * {@link AuthRequestBuilder}.
 */
public abstract class AbstractUserInfoFragment extends AbstractContentFragment {

    /**
     * The user loader id.
     */
    @NonNull
    private static final int userLoaderId = IdGenerator.nextId();

    /**
     * The state key for {@link #user}.
     */
    @NonNull
    private static final String userStateKey =
            ExtraKeys.argumentKey(AbstractUserInfoFragment.class, "mUser");

    /**
     * The gender labels to use.
     */
    private String[] genderLabels;

    /**
     * The currently selected user.
     */
    @Nullable
    protected User user;

    /**
     * Marks the email and name fields as required.
     */
    public AbstractUserInfoFragment() {
        // The list is initialized with the field declarations before this body runs. Subclasses
        // can add more ids; the save button checks every id listed here.
        requiredFieldIds.add(R.id.levelup_user_email);
        requiredFieldIds.add(R.id.levelup_user_last_name);
        requiredFieldIds.add(R.id.levelup_user_first_name);
    }

    /**
     * Return a view that is to be used as content of the user interface.
     */
    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater layoutInflater,
            @Nullable final ViewGroup viewGroup,
            @Nullable final Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager inserts the returned view
        // itself.
        return layoutInflater.inflate(getLayoutResId(), viewGroup, false);
    }

    /**
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Once a user is restored here, bindUser ignores the next load result, so the field
            // text restored by the views is not overwritten with server data.
            this.user = savedInstanceState.getParcelable(userStateKey);
        }
        // The label order must match User.Gender ordinals. bindUser indexes labels by ordinal, and
        // buildUpdateRequest maps indexes 0 to 2 back to Gender values.
        genderLabels = getResources().getStringArray(R.array.levelup_gender_labels);
    }

    /**
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(userStateKey, user);
    }

    /**
     * @param view the created view
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Content stays hidden until a loader callback calls setContentShown(true).
        setContentShown(false);

        /*
         * Set up our date of birth and gender click listeners.
         */
        final UserInfoClickListener clickListener = new UserInfoClickListener();

        final View birthView = view.findViewById(R.id.levelup_user_date_of_birth);
        if (null != birthView) {
            birthView.setOnClickListener(clickListener);
        }

        final View genderView = view.findViewById(R.id.levelup_user_gender);
        if (null != genderView) {
            genderView.setOnClickListener(clickListener);
        }

        // With order ahead enabled, the layout is expected to contain the phone field. Otherwise
        // the field is hidden only when present.
        if (getResources().getBoolean(R.bool.levelup_is_order_ahead_enabled)) {
            final EditText phoneEditText =
                    ((EditText) LayoutUtil.requireView(
                            view, R.id.levelup_user_phone));
            phoneEditText.setVisibility(View.VISIBLE);
            // Format the phone number as it is typed
            phoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        } else {
            final EditText phoneEditText = (EditText) view.findViewById(R.id.levelup_user_phone);

            if (null != phoneEditText) {
                phoneEditText.setVisibility(View.GONE);
            }
        }

        final View button1 = view.findViewById(android.R.id.button1);
        if (null != button1) {
            button1.setOnClickListener(clickListener);
        }

        /*
         * Finally, load the user.
         */
        getLoaderManager().initLoader(userLoaderId, null, new UserInfoLoaderCallbacks());
    }

    /**
     * @return the birth date in machine format (yyyy-MM-dd) or {@code null} if none is entered.
     */
    @Nullable
    private String getBornAtText() {
        final TextView birthView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_date_of_birth);
        if (null != birthView) {
            final String birthViewText = birthView.getText().toString();
            if (!TextUtils.isEmpty(birthViewText)) {
                try {
                    final Date date =
                            DateFormat.getLongDateFormat(getActivity()).parse(birthViewText);
                    // Converts the localized long date shown in the field to a fixed machine
                    // format. Locale.US keeps the output independent of the device locale, e.g.
                    // "March 5, 1990" becomes "1990-03-05".
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                } catch (final ParseException e) {
                    // The field text only comes from showDateOfBirth, which uses the same long
                    // format, so a parse failure is treated as fatal.
                    throw new RuntimeException(e);
                }
            }
        }
        return null;
    }

    /**
     * @return the text representation of a user's gender.
     */
    @Nullable
    private String getGenderText() {
        final TextView genderView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_gender);

        if (null != genderView) {
            return genderView.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * Bind a user to this fragment from API data (or the cache).
     *
     * @param user the user to bind.
     */
    protected void bindUser(@NonNull final User user) {
        // Binds only once, so a second load result or a restored user never replaces what is on
        // screen.
        if (null != this.user) {
            return;
        }

        this.user = user;

        /*
         * Bind basic user info.
         */

        final String bornAtString = user.getBornAt();
        if (!TextUtils.isEmpty(bornAtString)) {
            try {
                // A non-empty bornAt that cannot be parsed throws instead of leaving the field
                // blank.
                showDateOfBirth(DateFormatUtils.parse(bornAtString));
            } catch (final ParseException e) {
                throw new RuntimeException(e);
            }
        }

        final String email = user.getEmail();

        final TextView emailView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_email);
        if (null != emailView) {
            emailView.setText(email);
        }

        final String firstName = user.getFirstName();

        final TextView firstNameView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_first_name);
        if (null != firstNameView) {
            firstNameView.setText(firstName);
        }

        final User.Gender gender = user.getGender();
        if (null != gender) {
            // The ordinal indexes genderLabels, so the array needs at least as many entries as
            // Gender has values. A custom gender is shown only when no enum gender is set.
            showGender(genderLabels[gender.ordinal()]);
        } else if (null != user.getCustomGender()) {
            showGender(user.getCustomGender());
        }

        final String lastName = user.getLastName();

        final TextView lastNameView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_last_name);
        if (null != lastNameView) {
            lastNameView.setText(lastName);
        }

        final String phoneNumber = user.getPhone();

        final TextView phoneView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_phone);
        if (null != phoneView) {
            phoneView.setText(phoneNumber);
        }

        final CustomAttributeHolder customAttributeHolder =
                (CustomAttributeHolder) LayoutUtil.findView(
                        getView(), R.id.levelup_user_custom_attributes);
        // The holder keeps these values so buildUpdateRequest can compare edits against them.
        if (null != customAttributeHolder) {
            // this stores the custom attributes of the user
            // in customAttributeHolder
            customAttributeHolder.setUserCustomAttributes(user.getCustomAttributes());
        }
    }

    /**
     * Show the user's date of birth.
     *
     * @param dob the date of birth, or {@code null} to clear it
     */
    private void showDateOfBirth(@Nullable final Date dob) {
        final TextView birthView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_date_of_birth);
        if (null != birthView) {
            if (null != dob) {
                birthView.setText(DateFormat.getLongDateFormat(getActivity()).format(dob));
            } else {
                // A null date clears the displayed text.
                birthView.setText(null);
            }
        }
    }

    /**
     * Show the label of the user's gender.
     *
     * @param label the label for the gender
     */
    private void showGender(@Nullable final String label) {
        final TextView genderView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_gender);
        if (null != genderView) {
            genderView.setText(label);
        }
    }

    /**
     * The list of views which must be non-empty to save.
     */
    @NonNull
    protected final List<Integer> requiredFieldIds = new ArrayList<>();

    /**
     * @return a builder for the user update request, containing the changed fields
     */
    @NonNull
    protected AuthRequestBuilder.Builder buildUpdateRequest() {
        // Only fields that differ from the loaded user are added. If no user is loaded, every
        // present text field is sent, because view text is never null.
        final RequestConfig config = new RequestConfig();
        final AuthRequestBuilder.Builder builder =
                new AuthRequestBuilder.Builder(requireContext(), config);

        final String bornAt = getBornAtText();
        // A birth date is sent only when one is entered and it differs; clearing the field never
        // sends a change.
        if (!TextUtils.equals(bornAt, user == null ? null : user.getBornAt()) && null != bornAt) {
            builder.putField("born_at", bornAt);
        }

        final TextView emailView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_email);
        if (null != emailView) {
            final String emailViewText = emailView.getText().toString();
            if (!TextUtils.equals(emailViewText, user == null ? null : user.getEmail())) {
                builder.putField("email", emailViewText);
            }
        }

        final TextView firstName =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_first_name);
        if (null != firstName) {
            final String firstNameText = firstName.getText().toString();
            if (!TextUtils.equals(
                    firstNameText, user == null ? null : user.getFirstName())) {
                builder.putField("first_name", firstNameText);
            }
        }

        final String genderText = getGenderText();
        final User.Gender gender;
        final String customGender;

        if (!TextUtils.isEmpty(genderText)) {
            // Only the first three labels map to Gender values. Any other text, including labels
            // past index 2 or text not in the array (index -1), is sent as a custom gender. For
            // example, genderLabels[1] becomes Gender.values()[1].
            final int genderIndex = Arrays.asList(genderLabels).indexOf(genderText);
            if (0 == genderIndex
                    || 1 == genderIndex
                    || 2 == genderIndex) {
                gender = User.Gender.values()[genderIndex];
                customGender = null;
            } else {
                gender = null;
                customGender = genderText;
            }
        } else {
            gender = null;
            customGender = null;
        }

        // Both are always set, even when unchanged, so switching between an enum gender and a
        // custom gender clears the other one. Empty text sends null for both.
        builder.setGender(gender);
        builder.setCustomGender(customGender);

        final TextView lastName =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_last_name);
        if (null != lastName) {
            final String lastNameText = lastName.getText().toString();
            if (!TextUtils.equals(lastNameText, user == null ? null : user.getLastName())) {
                builder.putField("last_name", lastNameText);
            }
        }

        final TextView phone =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_phone);
        if (null != phone) {
            final String phoneText = phone.getText().toString();
            if (!TextUtils.equals(phoneText, user == null ? null : user.getPhone())) {
                // The phone goes through setPhone rather than putField.
                builder.setPhone(phoneText);
            }
        }

        final CustomAttributeHolder customAttributeHolder =
                (CustomAttributeHolder) LayoutUtil.findView(
                        getView(), R.id.levelup_user_custom_attributes);
        if (null != customAttributeHolder) {
            final Map<String, String> newCustomAttributes =
                    customAttributeHolder.getUserCustomAttributes();
            final Map<String, String> oldCustomAttributes =
                    this.user == null ? null : this.user.getCustomAttributes();

            if (newCustomAttributes != null) {
                for (final String key : newCustomAttributes.keySet()) {
                        /* Null values are only sent when there are no old custom attributes.
                         * If oldCustomAttributes isn't null, only the custom attributes with a
                         * non-null new value are sent.
                         */
                    if (oldCustomAttributes == null
                            || newCustomAttributes.get(key) != null) {
                        builder.putCustomAttribute(key, newCustomAttributes.get(key));
                    }

                }
            }
        }

        final TextView newPasswordView =
                (TextView) LayoutUtil.findView(getView(), R.id.levelup_user_new_password);
        if (null != newPasswordView) {
            final String newPasswordText = newPasswordView.getText().toString();
            // A new password is sent whenever one is typed; there is no stored value to compare
            // against.
            if (!TextUtils.isEmpty(newPasswordText)) {
                builder.putField("new_password", newPasswordText);
            }
        }

        return builder;
    }

    /**
     * Create our worker fragment.
     *
     * @param request the request we're using
     * @return the created worker fragment
     */
    @NonNull
    protected abstract LevelUpWorkerFragment<?> createWorkerFragment(@NonNull ApiRequest request);

    /**
     * @return the layout resource ID we'd like to inflate
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Handles user clicks.
     */
    final class UserInfoClickListener implements View.OnClickListener {

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(@NonNull final View v) {

            // Ignores clicks when the fragment is not resumed, so no dialog is shown and no
            // transaction is committed after state has been saved.
            if (!isResumed()) {
                return;
            }

            if (R.id.levelup_user_date_of_birth == v.getId()) {
                // The tag lookup keeps a double tap from opening a second picker.
                if (null == getChildFragmentManager().findFragmentByTag(
                        DateOfBirthPickerDialogFragmentImpl.class.getName())) {
                    // there is no fragment for us to display yet
                    final String dateOfBirthText = getBornAtText();

                    final Date dateOfBirth;

                    // getBornAtText returns the yyyy-MM-dd form, which is parsed back to a Date
                    // here. With no date entered, the picker gets null.
                    if (!TextUtils.isEmpty(dateOfBirthText)) {
                        try {
                            dateOfBirth = DateFormatUtils.parse(dateOfBirthText);
                        } catch (final ParseException e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        dateOfBirth = null;
                    }

                    final DateOfBirthPickerDialogFragmentImpl dob =
                            new DateOfBirthPickerDialogFragmentImpl();
                    dob.putDateOfBirth(new Bundle(), dateOfBirth);
                    dob.show(getChildFragmentManager(),
                            DateOfBirthPickerDialogFragmentImpl.class.getName());
                }
            } else if (R.id.levelup_user_gender == v.getId()) {

                // Same duplicate-dialog guard as the date picker, keyed by the gender dialog class
                // name.
                if (null == getChildFragmentManager().findFragmentByTag(
                                GenderPickerDialogFragmentImpl.class.getName())) {
                    // there is no fragment for us to display yet
                    final GenderPickerDialogFragmentImpl gender =
                            new GenderPickerDialogFragmentImpl();
                    gender.putGenderLabel(new Bundle(), getGenderText());
                    gender.show(getChildFragmentManager(),
                            GenderPickerDialogFragmentImpl.class.getName());
                }

            } else if (android.R.id.button1 == v.getId()) {
                /*
                 * If we've clicked the save button, check the required fields
                 * and save the changes.
                 */
                InputHelper.hideKeyboard(getView());

                // Every required field is validated rather than stopping at the first blank one.
                // Required ids with no view in the layout are skipped.
                boolean reqMet = true;
                for (final int viewId : requiredFieldIds) {
                    final EditText editText = ((EditText) LayoutUtil
                            .findView(getView(), viewId));
                    if (null != editText) {
                        if (!FieldValidator.isValid(editText)) {
                            reqMet = false;
                        }
                    }
                }

                // The request is built only after all required fields pass.
                if (reqMet) {
                    final LevelUpWorkerFragment<?> worker =
                            createWorkerFragment(buildUpdateRequest().build());

                    // A worker tagged with the same class name is not added again, so repeated
                    // taps do not start a second save while one is pending.
                    if (null == requireFragmentManager().findFragmentByTag(worker.getClass()
                            .getName())) {
                        requireFragmentManager().beginTransaction().add(worker,
                                worker.getClass().getName()).commit();
                    }
                }
            }
        }
    }

    /**
     * @see LoaderManager.LoaderCallbacks
     */
    final class UserInfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {

        /**
         * Instantiate and return a new Loader for the given ID.
         *
         * @param id The ID whose loader is to be created.
         * @param args Any arguments supplied by the caller.
         *
         * @return Return a new Loader instance that is ready to start loading.
         */
        @NonNull
        @Override
        public final Loader<User> onCreateLoader(int id,
                @Nullable final Bundle args) {
            return new UserLoader(requireContext());
        }

        /**
         * Called when a previously created loader has finished its load.
         *
         * @param loader The Loader that has finished.
         * @param data The data generated by the Loader.
         */
        @Override
        public final void onLoadFinished(@NonNull final Loader<User> loader,
                @Nullable final User data) {
            // Results that arrive while the activity is finishing are dropped.
            if (!requireActivity().isFinishing()) {
                if (null != data) {
                    bindUser(data);
                }

                // The content is shown even when no user was loaded, leaving the fields empty.
                setContentShown(true);
            }
        }

        /**
         * Called when a previously created loader is being reset, and thus
         * making its data unavailable. The application should at this point
         * remove any references it has to the Loader's data.
         *
         * @param loader The Loader that is being reset.
         */
        @Override
        public final void onLoaderReset(@NonNull final Loader<User> loader) {
        }
    }

    /**
     * Used to get a date of birth. This fragment is needed since otherwise we
     * won't be able to dismiss the dialog/fragment.
     */
    public static final class DateOfBirthPickerDialogFragmentImpl extends
            AbstractDateOfBirthPickerDialogFragment {

        /**
         * Called when the date is set.
         *
         * @param dateOfBirth the date of birth.
         */
        @Override
        public final void onDateOfBirthPicked(@Nullable final Date dateOfBirth) {
            ((AbstractUserInfoFragment) getParentFragment()).showDateOfBirth(dateOfBirth);
        }
    }

    /**
     * Public and static so the framework can recreate it from its class name. It must be a child
     * of an AbstractUserInfoFragment, since it casts its parent.
     */
    public static final class GenderPickerDialogFragmentImpl extends
            AbstractGenderPickerDialogFragment {
        /**
         * Writes the picked label, or null, straight into the parent's gender field.
         * buildUpdateRequest reads it from there.
         */
        @Override
        public final void onGenderPicked(@Nullable final String genderString) {
            ((AbstractUserInfoFragment) getParentFragment()).showGender(genderString);
        }
    }
}
