/*
 * Runs a multi-step sign-up wizard inside one activity by swapping step fragments into a single
 * content container through the shared replaceFragment helper. The
 * levelup_enable_pre_migrate_points resource sets the order. When it is true, the loyalty-number
 * step comes first and the campaign claim follows the payment step; when it is false, registration
 * comes first and the loyalty step follows optional user info. Network calls run in
 * LevelUpWorkerFragment instances whose Parcelable callbacks cast the host back to this activity
 * to read its shared flag, loyalty number and resultOk.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;
import android.support.annotation.LayoutRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.ClaimJsonFactory;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.ClaimRequestFactory;
import com.meldelia.levelup.core.net.request.factory.ConstantsRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.ResourceRequestFactory;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.core.storage.provider.CampaignProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractCreditCardCreateCallback;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.RequestCode;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.AbstractCreditCardAddFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDateDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractRetryingBasicDialogFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractFacebookLinkFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity that shows the correct steps for registering a user: account
 * creation/login, payment type, PCI fields, and (optional) phone number.
 */
public class RegistrationFlowActivity extends BaseNavigationActivity {

    /**
     * Key used for storing the result to save instance state.
     */
    private static final String resultOkKey = ExtraKeys.argumentKey(RegistrationFlowActivity.class, "mResultOk"); //$NON-NLS-1$
    /**
     * Key used for storing the loyalty number to save instance state.
     */
    private static final String loyaltyNumberKey =
            ExtraKeys.argumentKey(RegistrationFlowActivity.class, "phoneNumber"); //$NON-NLS-1$

    /**
     * Worker fragment callback for claiming the assimilation campaign.
     */
    @Keep
    public static final class RegisterFlowAssimilationCampaignClaimingCallback extends
            AbstractSubmitRequestCallback {

        /**
         * Parcelable creator built by newCreator, through which the framework can rebuild this
         * callback from a parcel using the Parcel constructor below.
         */
        public static final Creator<RegisterFlowAssimilationCampaignClaimingCallback> CREATOR =
                newCreator(RegisterFlowAssimilationCampaignClaimingCallback.class);

        /**
         * Construct a new instance.
         */
        public RegisterFlowAssimilationCampaignClaimingCallback() {
            super();
        }

        /**
         * Instantiate from a parcel.
         *
         * @param in parcel
         */
        public RegisterFlowAssimilationCampaignClaimingCallback(@NonNull final Parcel in) {
            // No field of this class is read from the parcel; the byte argument selects the
            // superclass constructor used for unparcelling.
            super((byte) 0);
        }

        /**
         * Receives the Claim built by parseResponse. It tells the user with a long toast whether
         * the claim produced a value, then moves to the next step or ends the flow.
         */
        @Override
        public final void onSuccess(@NonNull final FragmentActivity activity, @NonNull final Parcelable claim) {
            // parseResponse of this callback always returns a Claim, so the cast matches what the
            // worker hands back.
            final Claim resultClaim = Claim.class.cast(claim);
            final MonetaryValue value = resultClaim.getValue();
            // A claim with no MonetaryValue is reported with the failure message; otherwise the
            // success message is formatted with the amount and currency symbol for the activity's
            // locale.
            if (value == null) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.levelup_assimilation_failure_message_format),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getString(R.string.levelup_assimilation_success_message_format,
                                value.getFormattedAmountWithCurrencySymbol(activity)),
                        Toast.LENGTH_LONG).show();
            }
            // The cast assumes the callback only runs with this activity as host, which holds
            // because claimAssimilationCampaign is the only place this callback is created.
            final RegistrationFlowActivity registrationFlowActivity =
                    RegistrationFlowActivity.class.cast(activity);
            // In the pre-migrate order the claim comes right after the payment step, so the
            // optional user info step still follows. In the other order the claim is the last
            // step, so the activity finishes.
            if (registrationFlowActivity.preMigratePointsEnabled) {
                replaceFragment(registrationFlowActivity,
                        registrationFlowActivity.getUserInfoFragment(),
                        AbstractUserInfoFragment.class.getName(), false);
            } else {
                activity.finish();
            }

        }

        /**
         * Parses the raw response body as JSON into a Claim. A malformed body throws JSONException
         * to the worker instead of returning a partial claim.
         */
        @NonNull
        @Override
        public final Parcelable parseResponse(@NonNull final Context context,
                @NonNull final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            return new ClaimJsonFactory().from(new JSONObject(response.body));
        }
    }

    /**
     * Shows a campaign error dialog with a retry option during the registration flow.
     */
    @Keep
    public static final class RegisterFlowAssimilationBasicDialogFragment extends
            AbstractRetryingBasicDialogFragment {

        /**
         * The abort button's listener is built with this dialog as its argument.
         */
        @NonNull
        @Override
        public final DialogInterface.OnClickListener getAbortListener() {
            return new RegisterFlowFinishListener(this);
        }

        @NonNull
        @Override
        public final DialogInterface.OnClickListener getRetryListener() {
            // The retry button's listener is likewise built with this dialog.
            return new RegisterFlowDismissListener(this);
        }

        /**
         * Refresh the assimilation campaign again.
         */
        final void retry() {
            // Re-issues the campaign refresh against the activity that currently hosts this
            // dialog, so it still works after a configuration change.
            refreshAssimilationCampaign(requireActivity());
        }
    }

    /**
     * Worker fragment callback for refreshing the assimilation campaign.
     */
    @Keep
    public static final class RegisterFlowAssimilationCampaignRefreshCallback extends
            AbstractErrorHandlingCallback {

        /**
         * Parcelable creator needed so the worker can restore this callback from a parcel.
         */
        public static final Creator<RegisterFlowAssimilationCampaignRefreshCallback> CREATOR =
                newCreator(RegisterFlowAssimilationCampaignRefreshCallback.class);

        /**
         * Construct a new instance.
         */
        public RegisterFlowAssimilationCampaignRefreshCallback() {
            super();
        }

        /**
         * Instantiate from a parcel.
         *
         * @param in parcel
         */
        public RegisterFlowAssimilationCampaignRefreshCallback(@NonNull final Parcel in) {
            super((byte) 0);
        }

        /**
         * Clears the window-level indeterminate progress indicator that showProgress turned on.
         */
        @Override
        public final void hideProgress(final FragmentActivity activity) {
            activity.setProgressBarIndeterminateVisibility(false);
        }

        @Override
        public final void onError(@NonNull final FragmentActivity activity,
                @NonNull final ApiResponse response,
                final boolean cancelled) {
            // The dialog is shown only when the base handling says it should; if shouldShowError
            // returns false, nothing more is shown.
            if (shouldShowError(activity, response, cancelled)) {
                // The title and message are cast to String because putTitleAndMessage takes
                // strings.
                final String title = (String) ErrorMessages.getErrorTitle(activity, response);
                final String message = (String) ErrorMessages.getErrorMessage(activity, response);
                final RegisterFlowAssimilationBasicDialogFragment errorDialog =
                        new RegisterFlowAssimilationBasicDialogFragment();
                // A fresh Bundle carries the title and message as the dialog's arguments, and the
                // dialog is tagged with its own class name in the support fragment manager.
                errorDialog.putTitleAndMessage(new Bundle(), title, message);
                errorDialog.show(activity.getSupportFragmentManager(),
                        RegisterFlowAssimilationBasicDialogFragment.class.getName());
            }
        }

        /**
         * Uses the activity's window progress indicator rather than a view in a fragment, so it
         * shows whichever step fragment is on screen.
         */
        @Override
        public final void showProgress(@NonNull final FragmentActivity activity) {
            activity.setProgressBarIndeterminate(true);
            activity.setProgressBarIndeterminateVisibility(true);
        }

        @NonNull
        @Override
        public final Parcelable parseResponse(@NonNull final Context context,
                @NonNull final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            // Parsing also stores the campaign through CampaignRefreshCallback, so the
            // assimilation fragment can read it from the campaign provider. The URI, selection and
            // arguments given in refreshAssimilationCampaign identify that row.
            return CampaignRefreshCallback.saveCampaign(context, response);
        }
    }

    /**
     * Assimilation fragment for the registration flow.
     */
    @Keep
    public static final class RegisterFlowAssimilationFragment extends AbstractAssimilationFragment {

        /**
         * Arguments are set up as the fragment is constructed, before it is attached, with an
         * empty bundle passed to prepareArguments.
         */
        public RegisterFlowAssimilationFragment() {
            prepareArguments(new Bundle());
        }

        @Override
        public final void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Sets the activity title once the activity exists, so each step shows its own title
            // when it is swapped in.
            requireActivity().setTitle(R.string.levelup_title_assimilation);
        }

        /**
         * Reads the loyalty number from the view, stores it on the activity, and checks that it is
         * not blank. It then goes on to registration or to the claim, depending on the flow order.
         */
        @Override
        public final void onContinue() {
            final View parentView = getView();
            if (null != parentView) {
                InputHelper.hideKeyboard(parentView);
            }
            // LayoutUtil.findView looks up the loyalty input inside this fragment's view.
            final EditText editText =
                    (EditText) LayoutUtil.findView(parentView, R.id.levelup_registration_loyalty);
            // The number is copied to the activity before validation, so a blank entry also
            // replaces any earlier value. The activity keeps it across recreation through
            // onSaveInstanceState.
            final String loyaltyNumber = editText.getText().toString();
            ((RegistrationFlowActivity) requireActivity()).loyaltyNumber = loyaltyNumber;
            boolean isValid = true;
            // A blank field shows an inline error and takes focus, and the flow stays on this
            // step. Any non-empty text clears the error and passes.
            if (TextUtils.isEmpty(loyaltyNumber)) {
                editText.setError(getString(R.string.levelup_global_error_field_cannot_be_blank));
                editText.requestFocus();
                isValid = false;
            } else {
                editText.setError(null);
            }

            if (isValid) {

                final boolean preMigratePointsEnabled =
                        ((RegistrationFlowActivity) requireActivity()).preMigratePointsEnabled;
                // In the pre-migrate order no account exists yet, so the number is only kept and
                // passed into sign-up later. Otherwise the account already exists and the claim
                // runs at once.
                if (preMigratePointsEnabled) {
                    replaceFragment(((RegistrationFlowActivity) requireActivity()), ((
                            RegistrationFlowActivity) requireActivity()).getRegistrationFragment(),
                            AbstractRegistrationFragment.class.getName(), false);
                } else {
                    ((RegistrationFlowActivity) requireActivity()).claimAssimilationCampaign();
                }

            }

        }

        /**
         * Skipping never sets loyaltyNumber. In the pre-migrate order it therefore stays null
         * unless restored, so the later claimAssimilationCampaign goes straight to the user info
         * step with no claim request.
         */
        @Override
        public final void onSkip() {
            final boolean preMigratePointsEnabled =
                    ((RegistrationFlowActivity) requireActivity()).preMigratePointsEnabled;
            if (preMigratePointsEnabled) {
                replaceFragment(((RegistrationFlowActivity) requireActivity()),
                        ((RegistrationFlowActivity) requireActivity()).getRegistrationFragment(),
                        AbstractRegistrationFragment.class.getName(), false);
            } else {
                // In the other order this step comes last, so skipping it ends the flow.
                requireActivity().finish();
            }
        }
    }

    /**
     * Fragment used for submitting optional user information before redirecting
     * back to the calling activity.
     */
    @Keep
    public static final class UserInfoFragmentImpl extends AbstractUserInfoFragment {

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            requireActivity().setTitle(R.string.levelup_title_optional_user_info);
        }

        @NonNull
        @Override
        public final LevelUpWorkerFragment<?> createWorkerFragment(
                @NonNull final ApiRequest request) {
            // The update-user request runs in a worker fragment whose results go to
            // UserSubmitCallback.
            return LevelUpWorkerFragment.newInstance(request,
                    new UserSubmitCallback());
        }

        @LayoutRes
        @Override
        public final int getLayoutResId() {
            // Layout inflated for this step.
            return R.layout.levelup_fragment_optional_user_info;
        }

        /**
         * Callback for handling responses from the update user request.
         */
        @Keep
        public static final class UserSubmitCallback extends AbstractSubmitRequestCallback {

            /**
             * Parcelable creator so the worker can restore this callback from a parcel.
             */
            public static final Creator<UserSubmitCallback> CREATOR =
                    newCreator(UserSubmitCallback.class);

            /**
             * Construct a new instance.
             */
            public UserSubmitCallback() {
                super();
            }

            /**
             * Instantiate from a parcel.
             *
             * @param in parcel
             */
            public UserSubmitCallback(@NonNull final Parcel in) {
                // The parcel's contents are not read by this class; the byte argument selects the
                // superclass constructor.
                super((byte) 0);
            }

            /**
             * After the user is saved, the loyalty step is offered only in the non-pre-migrate
             * order and only when the configured campaign id is positive. In every other case the
             * flow ends.
             */
            @Override
            public final void onSuccess(@NonNull final FragmentActivity activity, @NonNull final Parcelable user) {
                final int assimilationCampaignId =
                        activity.getResources().getInteger(R.integer.levelup_assimilation_campaign_id);
                final boolean preMigratePointsEnabled =
                        ((RegistrationFlowActivity) activity).preMigratePointsEnabled;
                // For example, an id of 0 with pre-migrate off, or any id with pre-migrate on,
                // both finish the activity here. An id of 7 with pre-migrate off refreshes
                // campaign 7 and shows the loyalty step.
                if (!preMigratePointsEnabled && assimilationCampaignId > 0) {
                    // The campaign refresh starts before the fragment swap, so its progress
                    // indicator and any error dialog show over the new step.
                    refreshAssimilationCampaign(activity);
                    replaceFragment(activity, new RegisterFlowAssimilationFragment(),
                            AbstractAssimilationFragment.class.getName(), false);
                } else {
                    activity.finish();
                }
            }

            @NonNull
            @Override
            public final Parcelable parseResponse(@NonNull final Context context, @NonNull final ApiResponse response)
                    throws JSONException, LevelUpWorkerFragment.RequestFailedException {
                // Runs in the worker: parses the updated user from the response body and writes it
                // to the user provider before returning it to onSuccess.
                final User user = new UserJsonFactory().from(new JSONObject(response.body));
                // Upserts by the "id" column, so a user row that already exists is updated rather
                // than duplicated.
                ProviderValuesUtils.updateOrInsert(context,
                        UserColumns.getContentUri(context),
                        UserColumns.toContentValues(user), "id"); //$NON-NLS-1$
                return user;
            }
        }
    }

    /**
     * Fragment used for selecting a payment preference before continuing the
     * registration flow.
     */
    @Keep
    public static final class SelectPaymentPreferenceFragmentImpl extends
            AbstractSelectPaymentPreferenceFragment {

        @SuppressWarnings("synthetic-access")
        @Override
        public final void onPaymentPreferenceSaved() {
            // In this flow the host is always RegistrationFlowActivity, so the cast reads its
            // pre-migrate flag.
            final RegistrationFlowActivity activity =
                    (RegistrationFlowActivity) requireActivity();

            final boolean preMigratePointsEnabled = activity.preMigratePointsEnabled;
            // Pre-migrate order: claim next, which itself falls through to user info when no
            // loyalty number was entered. Other order: go to user info, which later leads to the
            // loyalty step.
            if (preMigratePointsEnabled) {
                activity.claimAssimilationCampaign();
            } else {
                replaceFragment(activity, activity.getUserInfoFragment(),
                        AbstractUserInfoFragment.class.getName(), false);
            }
        }

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Title shown while the preference picker is on screen.
            requireActivity().setTitle(R.string.levelup_title_select_payment_preference);
        }
    }

    /**
     * Fragment used for linking a credit card before redirecting back to the
     * calling activity.
     */
    @SuppressWarnings("synthetic-access")
    @Keep
    public static final class CreditCardAddFragmentImpl extends AbstractCreditCardAddFragment {

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            requireActivity().setTitle(R.string.levelup_title_link_card);
        }

        @NonNull
        @Override
        public final LevelUpWorkerFragment<CreditCard> createWorkerFragment(
                @NonNull final ApiRequest request) {
            // Card creation runs in a worker whose results go to CreditCardCreateCallbackImpl.
            return LevelUpWorkerFragment.newInstance(request,
                    new CreditCardCreateCallbackImpl());
        }

        @Override
        public final void showExpirationPicker(final int month, final int year) {
            // The dialog gets the same tag name this fragment was added with in
            // onPaymentTypeClicked, along with the current month and year.
            AbstractExpirationDateDialogFragment.show(requireFragmentManager(),
                    AbstractCreditCardAddFragment.class.getName(), month, year);
        }

        /**
         * Callback for handling credit card creation responses.
         */
        @Keep
        static final class CreditCardCreateCallbackImpl extends
                AbstractCreditCardCreateCallback {

            /**
             * Parcelable creator so the worker can restore this callback from a parcel.
             */
            public static final Creator<CreditCardCreateCallbackImpl> CREATOR =
                    newCreator(CreditCardCreateCallbackImpl.class);

            /**
             * Construct a new instance.
             */
            public CreditCardCreateCallbackImpl() {
                super();
            }

            /**
             * Instantiate from a parcel.
             *
             * @param in parcel
             */
            public CreditCardCreateCallbackImpl(@NonNull final Parcel in) {
                // No field of this class is read from the parcel.
                super((byte) 0);
            }

            @SuppressWarnings("synthetic-access")
            @Override
            public final void onCardCreated(@NonNull final FragmentActivity fragmentActivity,
                    @NonNull final CreditCard creditCard) {

                final RegistrationFlowActivity activity =
                        (RegistrationFlowActivity) fragmentActivity;

                final boolean isOptionalAutoReloadEnabled =
                        activity.getResources().getBoolean(
                                R.bool.levelup_enable_payment_preference_selection);
                if (isOptionalAutoReloadEnabled) {
                    final boolean isAutoReloadEnabled =
                            activity.getResources()
                                    .getBoolean(
                                            R.bool.levelup_enable_payment_preference_selection_auto_reload);
                    // With auto-reload on, preference selection moves to its own activity preset
                    // to PRELOAD. The flow resumes in onActivityResult when that activity returns
                    // RESULT_OK under this request code.
                    if (isAutoReloadEnabled) {
                        final Intent intent =
                                ActivityIntents.createIntentFromResource(fragmentActivity,
                                        R.string.levelup_activity_select_payment_preference_auto_reload);
                        SelectPaymentPreferenceAutoReloadActivity.putPaymentPreferenceType(intent,
                                PaymentPreferenceType.PRELOAD);
                        activity.startActivityForResult(intent,
                                RequestCode.SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD.code);
                    } else {
                        // Without auto-reload, the in-flow preference fragment is shown with no
                        // preference preselected.
                        final AbstractSelectPaymentPreferenceFragment fragment =
                                new SelectPaymentPreferenceFragmentImpl();
                        fragment.setSelectedPaymentPreferenceType(new Bundle(), null);
                        // Passing false pops the card step's back stack entry first, so back from
                        // the preference step does not return to the card form.
                        replaceFragment(activity, fragment,
                                AbstractSelectPaymentPreferenceFragment.class.getName(), false);
                    }
                } else {
                    // Without preference selection, this is the same decision as after saving a
                    // preference: claim in the pre-migrate order, otherwise user info.
                    final boolean preMigratePointsEnabled = activity.preMigratePointsEnabled;
                    if (preMigratePointsEnabled) {
                        activity.claimAssimilationCampaign();
                    } else {
                        replaceFragment(activity, activity.getUserInfoFragment(),
                                AbstractUserInfoFragment.class.getName(), false);
                    }
                }
            }
        }
    }

    /**
     * Allows the user to select a way to pay: CreditCard or Skip it.
     */
    @SuppressWarnings("synthetic-access")
    @Keep
    public static final class SelectPaymentTypeFragmentImpl
            extends AbstractSelectPaymentTypeFragment {

        @Override
        public final void onPaymentTypeClicked() {
            // The card form is added to the back stack, so back returns to payment type selection.
            // A later replaceFragment with false pops that entry again.
            replaceFragment(requireActivity(), new CreditCardAddFragmentImpl(),
                    AbstractCreditCardAddFragment.class.getName(), true);
        }

        @CallSuper
        @MainThread
        @Override
        public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
            // The superclass builds its view first, so the content container exists before the
            // skip row is added.
            super.onViewCreated(view, savedInstanceState);

            final ViewGroup container = (ViewGroup) view.findViewById(R.id.levelup_fragment_content);

            // With attachToRoot set to true, inflate returns the container rather than the row's
            // root, so the skip button is looked up within the whole container.
            final View skipRow = getLayoutInflater().inflate(R.layout.levelup_select_payment_type_skip_row, container, true);

            final View skipButton = skipRow.findViewById(R.id.levelup_payment_type_skip);

            // The skip button gets a PaymentTypeClickListener built with the host activity.
            final View.OnClickListener paymentTypeClickListener =
                    new PaymentTypeClickListener((RegistrationFlowActivity) requireActivity());

            skipButton.setOnClickListener(paymentTypeClickListener);
        }

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Title shown while the payment type choice is on screen.
            requireActivity().setTitle(R.string.levelup_title_select_payment_type);
        }

        /**
         * Continue the registration flow either by showing User Details or
         * Assimilation.
         *
         * @param activity the {@link RegistrationFlowActivity} to present
         * details in.
         */
        static final void continueRegistration(@NonNull final RegistrationFlowActivity activity) {
            // The user is refreshed and stored as the card step does, so the user info step's
            // loader finds the signed-up user when the card is skipped.
            final ApiRequest request = new AuthRequestBuilder(activity, new RequestConfig()).build();
            // The refreshed user is written to the user content URI with no selection.
            LevelUpWorkerFragment.show(activity.getSupportFragmentManager(), request,
                    new UserRefreshCallback(request, UserRefreshCallback.class.getName()),
                    UserColumns.getContentUri(activity), null, null);
            // The next step is chosen at once, without waiting for the refresh to finish.
            final boolean preMigratePointsEnabled = activity.preMigratePointsEnabled;

            // This is the same branch as after a card or preference is saved, so skipping payment
            // reaches the same claim or user info step.
            if (preMigratePointsEnabled) {
                activity.claimAssimilationCampaign();
            } else {
                replaceFragment(activity, activity.getUserInfoFragment(),
                        AbstractUserInfoFragment.class.getName(), false);
            }
        }
    }

    /**
     * Fragment used for handling sign-ups before redirecting back to the calling
     * activity.
     */
    @SuppressWarnings("synthetic-access")
    @Keep
    public static final class SignUpFragmentImpl extends AbstractSignUpFragment {

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The sign-up title is formatted with the app's name.
            requireActivity().setTitle(getString(R.string.levelup_title_sign_up_format,
                    getString(R.string.app_name)));
        }

        /**
         * Runs once sign-up succeeds. It marks the activity result as success and then refreshes
         * app constants; the refresh callback moves on to payment type selection.
         */
        @Override
        public final void showNextStep(@NonNull final FragmentActivity fragmentActivity) {
            final RegistrationFlowActivity activity =
                    (RegistrationFlowActivity) fragmentActivity;

            // resultOk is set as well as setResult, so success is saved in onSaveInstanceState and
            // reapplied after recreation. From here on the caller sees RESULT_OK even if later
            // steps are abandoned.
            activity.resultOk = true;
            activity.setResult(Activity.RESULT_OK);

            // The constants request is keyed by the API key and the account id, narrowed to int.
            final ApiRequest request = new ConstantsRequestBuilder(
                    getContext(),
                    new RequestConfig())
                    .build(RequestUtils.getApiKey(getContext()),
                            (int) AccountUtils.getAccountId(getContext()));
            // The callback is tagged with its own class name.
            final RefreshAppConstantsCallback callback =
                    new RefreshAppConstantsCallback(request,
                            RefreshAppConstantsCallback.class.getName());
            // Allowing state loss lets the worker be added even if the activity has already saved
            // its state.
            LevelUpWorkerFragment.showAllowingStateLoss(getFragmentManager(), request,
                    callback, AppConstantsColumns.getContentUri(getContext()), null, null);
        }

        /**
         * Fragment worker callback for refreshing app constants.
         */
        @SuppressWarnings("synthetic-access")
        @Keep
        static class RefreshAppConstantsCallback extends
                AppConstantsRefreshCallback {

            public static final Creator<RefreshAppConstantsCallback> CREATOR =
                    newCreator(RefreshAppConstantsCallback.class);

            /**
             * Instantiate from a parcel.
             *
             * @param in parcel
             */
            public RefreshAppConstantsCallback(@NonNull final Parcel in) {
                super(in);
            }

            /**
             * Instantiates a new App Constants refresh callback.
             *
             * @param request original request
             * @param tag fragment tag
             */
            public RefreshAppConstantsCallback(
                    @NonNull final ApiRequest request,
                    @NonNull final String tag) {
                super(request, tag);
            }

            @Override
            public final void onSuccess(@NonNull final FragmentActivity activity,
                    @NonNull final Parcelable constants) {
                // The superclass handles the refreshed constants first; only then does the flow
                // move on.
                super.onSuccess(activity, AppConstants.class.cast(constants));

                // Passing false pops the sign-up entry that onEmailRegistration added to the back
                // stack. The registration fragment underneath is then replaced, so back from
                // payment type selection leaves the activity instead of returning to sign-up.
                replaceFragment(activity, new SelectPaymentTypeFragmentImpl(),
                        AbstractSelectPaymentTypeFragment.class.getName(), false);
            }
        }
    }

    /**
     * Fragment used for logging in an existing account before redirecting back
     * to the calling activity.
     */
    @SuppressWarnings("synthetic-access")
    @Keep
    public static final class LoginFragmentImpl extends AbstractLoginFragment {

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            requireActivity().setTitle(R.string.levelup_title_login);
        }

        /**
         * A successful login skips every later step and returns RESULT_OK to the caller straight
         * away.
         */
        @Override
        public final void onLoginSubmitted(@NonNull final FragmentActivity activity) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @Override
        public final void onLoginWithEmail(@NonNull final FragmentActivity activity,
                @NonNull final String email) {
            // Opens the forgot-password screen from the resource-named activity, prefilled with
            // the given email.
            final Intent intent =
                    ActivityIntents.createIntentFromResource(activity, R.string.levelup_activity_forgot_password);
            ForgotPasswordActivity.putEmail(intent, email);
            startActivity(intent);
        }
    }

    /**
     * Fragment used for handling Facebook registrations before redirecting back
     * to the calling activity.
     */
    @SuppressWarnings("synthetic-access")
    @Keep
    public static final class FacebookLinkFragmentImpl extends AbstractFacebookLinkFragment {

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            requireActivity().setTitle(R.string.levelup_title_link_accounts);
        }

        @Override
        public final void onEmailProceed(@NonNull final FragmentActivity activity,
                @NonNull final String email) {
            // Opens the forgot-password screen for the given email, as the login step does.
            final Intent intent =
                    ActivityIntents.createIntentFromResource(activity, R.string.levelup_activity_forgot_password);
            ForgotPasswordActivity.putEmail(intent, email);
            startActivity(intent);
        }

        /**
         * Linking accounts ends the flow with success, like a login.
         */
        @Override
        public final void onLinkSubmitted(@NonNull final FragmentActivity activity) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Fragment used for determining the correct actions to take to register a
     * user before redirecting back to the calling activity.
     */
    @SuppressWarnings("synthetic-access")
    @Keep
    public static final class RegistrationFragmentImpl extends AbstractRegistrationFragment {

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            requireActivity().setTitle(R.string.levelup_title_registration);
        }

        /**
         * A new email goes to sign-up, which receives the email and the loyalty number stored on
         * the activity. That number may be null when the loyalty step was skipped or comes later
         * in the flow.
         */
        @Override
        public final void onEmailRegistration(@NonNull final String email) {
            final AbstractSignUpFragment signUpFragment = new SignUpFragmentImpl();
            signUpFragment.putSignUpArguments(new Bundle(), email, ((RegistrationFlowActivity) getActivity())
                            .loyaltyNumber);
            // Sign-up is added to the back stack, so back returns to the email entry step.
            replaceFragment(requireActivity(), signUpFragment,
                    AbstractSignUpFragment.class.getName(), true);
        }

        @Override
        public final void onRegistrationFound(@NonNull final String email,
                @NonNull final Registration registration) {
            final AbstractLoginFragment login = new LoginFragmentImpl();
            // An existing registration goes to login with the registration and email as arguments,
            // on the back stack.
            login.putRegistrationArguments(new Bundle(), registration, email);
            replaceFragment(requireActivity(), login, AbstractLoginFragment.class.getName(), true);
        }

        @Override
        public final void onRegistrationNotFound() {
            // When no registration is found, the account-linking step is shown, also on the back
            // stack so back returns here.
            final AbstractFacebookLinkFragment fragment =
                    new FacebookLinkFragmentImpl();
            replaceFragment(requireActivity(), fragment,
                    AbstractFacebookLinkFragment.class.getName(), true);
        }
    }

    /**
     * The result of the activity. If true, result is {@link Activity#RESULT_OK}
     * .
     */
    boolean resultOk;

    /**
     * The phone number of the user submitted to the {@link RegisterFlowAssimilationFragment}
     * fragment.
     */
    protected String loyaltyNumber;

    /**
     * Whether the assimilation step is shown before registration.
     */
    protected boolean preMigratePointsEnabled;

    /**
     * When the account-linking step is present and Facebook login is enabled, the Facebook SDK
     * session is logged out before normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        // The step is looked up by the tag it was added with in onRegistrationNotFound.
        final Fragment facebookfragment =
                getSupportFragmentManager().findFragmentByTag(AbstractFacebookLinkFragment.class.getName());
        final boolean isFacebookLoginEnabled =
                getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled);
        if ((null != facebookfragment) && isFacebookLoginEnabled) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }
        // Back handling from the superclass runs in every case, after any logout.
        super.onBackPressed();
    }

    /**
     * Creates the registration fragment for the registration flow.
     */
    protected AbstractRegistrationFragment getRegistrationFragment() {
        // Protected so a subclass can supply its own registration step; each call returns a new
        // fragment.
        return new RegistrationFragmentImpl();
    }
    /**
     * Creates the optional user info fragment for the registration flow.
     */
    protected AbstractUserInfoFragment getUserInfoFragment() {
        // Protected so a subclass can supply its own user info step; each call returns a new
        // fragment.
        return new UserInfoFragmentImpl();

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide levelup_activity_content, the container every step is placed
        // into.
        setContentView(R.layout.levelup_activity_registration_flow);

        // Read before the first step is chosen, because it decides which step opens the flow.
        preMigratePointsEnabled =
                getResources().getBoolean(R.bool.levelup_enable_pre_migrate_points);
        // The first step is added only on a fresh start; on recreation the fragment manager
        // restores the fragments already shown, so adding again would duplicate them.
        if (savedInstanceState == null) {
            if (preMigratePointsEnabled) {
                replaceFragment(this, new RegisterFlowAssimilationFragment(),
                        AbstractAssimilationFragment.class.getName(), false);
            } else {
                // The opening step is not added to the back stack, so back from it leaves the
                // activity.
                replaceFragment(this, getRegistrationFragment(), AbstractRegistrationFragment.class.getName(), false);
            }

        } else {
            // Restores the values written in onSaveInstanceState under the same keys.
            loyaltyNumber = savedInstanceState.getString(loyaltyNumberKey);
            if (savedInstanceState.getBoolean(resultOkKey)) {
                resultOk = true;
                // The result code is set again from the saved flag, so a recreated activity still
                // returns RESULT_OK once sign-up has succeeded.
                setResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values are written every time; a null loyalty number is saved as null and comes
        // back as null.
        outState.putBoolean(resultOkKey, resultOk);
        outState.putString(loyaltyNumberKey, loyaltyNumber);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the auto-reload preference activity moves the flow on. Any
        // other result leaves the current step on screen.
        if ((requestCode == RequestCode.SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD.code)
                && (resultCode == Activity.RESULT_OK)) {
            final boolean preMigratePointsEnabled = this.preMigratePointsEnabled;
            if (preMigratePointsEnabled) {
                // Same continuation as after any payment step: claim in the pre-migrate order,
                // otherwise user info.
                claimAssimilationCampaign();
            } else {
                replaceFragment(this, getUserInfoFragment(),
                        AbstractUserInfoFragment.class.getName(), false);
            }
        }
    }

    /**
     * Replace the fragment shown in the activity.
     *
     * @param activity activity with fragments
     * @param active fragment to show
     * @param tag fragment tag to show
     * @param addToBackStack {@code true} to add this transaction to the back
     * stack.
     */
    protected static void replaceFragment(@NonNull final FragmentActivity activity,
            @NonNull final Fragment active, @NonNull final String tag, final boolean addToBackStack) {
        // Static so the Parcelable callbacks, which only receive a FragmentActivity, can swap
        // steps. The cast requires that activity to be this class.
        final RegistrationFlowActivity assimilationActivity =
                (RegistrationFlowActivity) activity;
        // With addToBackStack false, the top back stack entry, if any, is popped synchronously
        // before the replace. This drops a step that had been added with back-stack tracking; with
        // an empty back stack the pop does nothing.
        if (!addToBackStack) {
            assimilationActivity.getSupportFragmentManager().popBackStackImmediate();
        }

        final FragmentTransaction ft = assimilationActivity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever occupies the content container and adds the new step under the
        // given tag, which other code uses to find the step.
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.levelup_activity_content, active, tag);
        if (addToBackStack) {
            // Only steps added with true can be returned to with back.
            ft.addToBackStack((String) null);
        }
        // commit schedules the transaction asynchronously, unlike the immediate pop above.
        ft.commit();
    }

    /**
     * Refresh the assimilation campaign data.
     *
     * @param activity that started the refresh activity
     */
    protected static void refreshAssimilationCampaign(@NonNull final FragmentActivity activity) {
        // The campaign id comes from an integer resource and is used both for the request and for
        // the provider query.
        final int campaignId = activity.getResources().getInteger(R.integer.levelup_assimilation_campaign_id);
        final ApiRequest request =
                new ResourceRequestFactory(activity, new RequestConfig())
                        .newCampaignRequest(campaignId);
        final Uri uri = CampaignProvider.getContentUri(activity);
        // The selection matches the campaign row by id; for example, id 42 gives "id = ?" with
        // arguments ["42"].
        final String selection =
                String.format(Locale.US, "%s = ?", "id"); //$NON-NLS-1$ //$NON-NLS-2$
        final String[] selectionArgs = new String[] {
            Integer.toString(campaignId)
        };
        // The worker runs the campaign request with the refresh callback, which stores the
        // campaign and shows progress or a retry dialog. The URI, selection and arguments identify
        // the stored campaign row.
        LevelUpWorkerFragment.show((android.support.v4.app.FragmentManager) activity.getSupportFragmentManager(), request,
                new RegisterFlowAssimilationCampaignRefreshCallback(), uri, selection,
                selectionArgs);
    }

    /**
     * Claim the assimilation campaign with the entered loyalty number, or show
     * the optional user info step if none was entered.
     */
    protected final void claimAssimilationCampaign() {
        // With no loyalty number, whether never entered or skipped, there is nothing to claim, and
        // the flow goes straight to user info.
        if (TextUtils.isEmpty(loyaltyNumber)) {
            replaceFragment(this, getUserInfoFragment(),
                    AbstractUserInfoFragment.class.getName(), false);
        } else {
            // A fragment already tagged with LevelUpWorkerFragment's class name blocks a new claim
            // request, so repeated taps do not start a second one.
            if (getSupportFragmentManager().findFragmentByTag(LevelUpWorkerFragment.class.getName()) == null) {
                // The claim request pairs the configured campaign id with the entered loyalty
                // number.
                final ApiRequest request =
                        new ClaimRequestFactory(this, new RequestConfig())
                                .claimRequest(getResources().getInteger(R.integer.levelup_assimilation_campaign_id),
                                        loyaltyNumber);
                final LevelUpWorkerFragment<?> levelupWorker =
                        LevelUpWorkerFragment.newInstance(request,
                                new RegisterFlowAssimilationCampaignClaimingCallback());
                // The worker is added without a view and without a back stack entry. Its callback
                // then moves to user info or finishes the activity.
                getSupportFragmentManager().beginTransaction()
                        .add(levelupWorker, levelupWorker.getClass().getName())
                        .commit();
            }
        }
    }
}
