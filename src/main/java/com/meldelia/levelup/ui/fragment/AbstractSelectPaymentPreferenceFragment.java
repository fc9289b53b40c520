/*
 * Lets the user choose between two payment preference types offered by the server and then submit
 * the choice. On a fresh start, onViewCreated sends a get request through LevelUpWorkerFragment.
 * PaymentOptionsSummaryWorkerCallback parses the JSON into a PaymentOptionsSummary, stores it on
 * the fragment found by its class-name tag and calls bindPaymentOptions, which labels the two
 * option buttons and renders the texts through updateView. The summary and the selected type are
 * written to the saved state and restored in onCreate, so a recreated view sends no new request.
 * The submit button sends an update request, and its success reaches the subclass through
 * onPaymentPreferenceSaved.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.factory.json.PaymentOptionsSummaryJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentPreferenceRequestBuilder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

import java.util.List;

import org.json.JSONException;

public abstract class AbstractSelectPaymentPreferenceFragment extends
        AbstractContentFragment {
    /**
     * Argument key under which setSelectedPaymentPreferenceType stores the initial type's enum
     * name; onCreate reads it only when there is no saved bundle.
     */
    private static final String selectedPaymentPreferenceTypeKey = ExtraKeys.argumentKey(
            AbstractSelectPaymentPreferenceFragment.class,
            "mSelectedPaymentPreferenceType");
    /**
     * Saved-state key for the parcelled PaymentOptionsSummary; the summary is never taken from the
     * arguments, only fetched or restored.
     */
    private static final String paymentOptionsSummaryKey = ExtraKeys.argumentKey(
            AbstractSelectPaymentPreferenceFragment.class,
            "mPaymentOptionsSummary");
    /**
     * Saved-state key for the selected type's enum name, read by onCreate instead of the argument
     * key whenever a saved bundle exists.
     */
    private static final String selectedPaymentPreferenceTypeStateKey =
            ExtraKeys
                    .argumentKey(AbstractSelectPaymentPreferenceFragment.class,
                            "mSelectedPaymentPreferenceType");

    /**
     * Set in onViewCreated and cleared in onDestroyView, so these are null whenever the fragment
     * has no view.
     */
    private Button mFirstButton;
    private Button mSecondButton;

    /**
     * Null until the get request succeeds or a saved state restores it; while null, clicks are
     * ignored and the content stays hidden.
     */
    private PaymentOptionsSummary mPaymentOptionsSummary;
    /**
     * Null means no choice yet, in which case configureButton adopts the first option it labels.
     */
    private PaymentPreferenceType mSelectedPaymentPreferenceType;

    /**
     * The first two buttons select the option at the same index bindPaymentOptions used to label
     * them, and the third submits the current choice.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View view) {
            // Guard against any funny business.
            if (mPaymentOptionsSummary == null) {
                return;
            }
            final int id = view.getId();
            if (android.R.id.button1 == id) {
                // Selecting an option only updates the field and the view; nothing is sent until
                // the submit button is pressed.
                mSelectedPaymentPreferenceType =
                        mPaymentOptionsSummary.getOptions().get(0);
                updateView();
            } else if (android.R.id.button2 == id) {
                mSelectedPaymentPreferenceType =
                        mPaymentOptionsSummary.getOptions().get(1);
                updateView();
            } else if (android.R.id.button3 == id) {
                // Any choice other than PRELOAD, including none, is sent with the preload flag
                // false.
                final boolean isPreload =
                        mSelectedPaymentPreferenceType == PaymentPreferenceType.PRELOAD;

                // Direct deposit is always sent as false from this screen.
                final boolean directDeposit = false;
                final PaymentPreference paymentPreference =
                        new PaymentPreference(directDeposit, isPreload, null);

                final ApiRequest request =
                        new PaymentPreferenceRequestBuilder(
                                requireContext(), new RequestConfig())
                                .buildUpdateRequest(paymentPreference);

                // The worker fragment runs the update; on success its callback finds this fragment
                // by tag and calls onPaymentPreferenceSaved.
                LevelUpWorkerFragment
                        .show(requireFragmentManager(), request,
                                new SubmitPaymentPreferenceWorkerCallback());

            }
        }
    };

    /**
     * Sets the given bundle as the fragment arguments and adds the selected
     * payment preference type to it.
     */
    public final void setSelectedPaymentPreferenceType(
            final Bundle fragmentArguments,
            final PaymentPreferenceType selectedPaymentPreferenceType) {
        super.setArguments(fragmentArguments);

        // Stored by enum name, or null, so it stays a plain string in the arguments and onCreate
        // can rebuild it with valueOf.
        fragmentArguments.putString(
                selectedPaymentPreferenceTypeKey,
                selectedPaymentPreferenceType != null ? selectedPaymentPreferenceType
                        .name() : null);

    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        final String paymentTypeString;

        // A saved bundle takes precedence over the arguments, so a choice made before recreation
        // is kept instead of being reset to the initial one.
        if (bundle != null) {
            mPaymentOptionsSummary = bundle
                    .getParcelable(paymentOptionsSummaryKey);
            paymentTypeString =
                    bundle.getString(selectedPaymentPreferenceTypeStateKey);
        } else {
            // On a first creation the arguments must already be set by
            // setSelectedPaymentPreferenceType; without them getArguments returns null and this
            // throws.
            final Bundle arguments = getArguments();
            paymentTypeString =
                    arguments.getString(selectedPaymentPreferenceTypeKey);
        }
        // valueOf throws IllegalArgumentException for a name that is not a constant; a missing
        // name leaves the choice null so configureButton later picks the first option.
        mSelectedPaymentPreferenceType =
                paymentTypeString != null ? PaymentPreferenceType
                        .valueOf(paymentTypeString) : null;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return layoutInflater.inflate(
                R.layout.levelup_fragment_select_payment_preference,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);

        // All three buttons share one listener that dispatches on the view id.
        mFirstButton = (Button) LayoutUtil.requireView(view, android.R.id.button1);
        mFirstButton.setOnClickListener(mOnClickListener);
        mSecondButton = (Button) LayoutUtil.requireView(view, android.R.id.button2);
        mSecondButton.setOnClickListener(mOnClickListener);

        LayoutUtil.requireView(view, android.R.id.button3).setOnClickListener(
                mOnClickListener);

        // Only a first creation fetches the options; after a restore the summary read in onCreate
        // is used instead.
        if (bundle == null) {
            final ApiRequest paymentOptionsSummaryRequest =
                    new PaymentPreferenceRequestBuilder(requireActivity(),
                            new RequestConfig()).buildGetRequest();

            LevelUpWorkerFragment.show(requireFragmentManager(),
                    paymentOptionsSummaryRequest,
                    new PaymentOptionsSummaryWorkerCallback(
                            paymentOptionsSummaryRequest));
        }

        // Runs in both cases: with no summary yet it only hides the content until the callback
        // binds it.
        bindPaymentOptions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the button references lets the old views be released; the summary callback
        // checks getView before binding, so they are not touched while no view exists.
        mFirstButton = null;
        mSecondButton = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Saving the summary lets onCreate restore it, which is why onViewCreated can skip the
        // request when a bundle is present.
        bundle.putParcelable(paymentOptionsSummaryKey, mPaymentOptionsSummary);

        bundle.putString(
                selectedPaymentPreferenceTypeStateKey,
                mSelectedPaymentPreferenceType != null ? mSelectedPaymentPreferenceType
                        .name() : null);
    }

    private void updateButtonEnabled(final Button button) {
        final Object tag = button.getTag();

        // The button holding the current choice is disabled and the other stays clickable; tags
        // are the enum constants set by configureButton, so identity comparison works. With
        // MONTHLY_BILLING selected, a first button tagged INSTANT_BILLING is enabled and a second
        // tagged MONTHLY_BILLING is disabled.
        button.setEnabled(tag != mSelectedPaymentPreferenceType);

    }

    /**
     * Labels a button for one option type and tags it with that type so updateButtonEnabled can
     * compare it with the selection.
     */
    private void configureButton(final PaymentPreferenceType type,
            final Button button) {
        final String text;

        switch (type) {
            case INSTANT_BILLING: {
                text =
                        getString(R.string.levelup_select_payment_preference_instant_billing_option_text);
                break;
            }

            case MONTHLY_BILLING: {
                text =
                        getString(R.string.levelup_select_payment_preference_monthly_billing_option_text);
                break;
            }

            case PRELOAD: {
                text =
                        getString(R.string.levelup_select_payment_preference_preload_option_text);
                break;
            }

            // A type with no label gets null text and is hidden below.
            default: {
                text = null;

                final Object[] logArgs = { type };
            }
        }

        button.setTag(type);
        button.setText(text);

        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        button.setVisibility(text != null ? View.VISIBLE : View.INVISIBLE);

        // Because bindPaymentOptions configures index 0 first, an empty choice defaults to the
        // first offered option.
        if (mSelectedPaymentPreferenceType == null) {
            mSelectedPaymentPreferenceType = type;
        }
    }

    /**
     * Updates the buttons and texts for the selected payment preference type.
     */
    private void updateView() {
        // Needs the view and both button references, so this may only run between onViewCreated
        // and onDestroyView.
        updateButtonEnabled(mFirstButton);
        updateButtonEnabled(mSecondButton);

        final TextView payloadView =
                (TextView) LayoutUtil.requireView(getView(), android.R.id.text1);

        // Instant billing needs no summary data; the other two types read amounts from the summary
        // and fall to the clearing branch while it is null.
        if (mSelectedPaymentPreferenceType == PaymentPreferenceType.INSTANT_BILLING) {
            payloadView
                    .setText(R.string.levelup_select_payment_preference_instant_billing_description_text);
        } else if (mSelectedPaymentPreferenceType == PaymentPreferenceType.MONTHLY_BILLING
                && mPaymentOptionsSummary != null) {
            // The leading empty string turns the int into text; for a billing day of 3 the result
            // is "3" followed by whatever getOrdinalSuffix returns for 3.
            final String formattedDayOfMonth =
                    "" + mPaymentOptionsSummary.getMonthlyBillingDay()
                            + CreditFormatter
                                    .getOrdinalSuffix(Integer.valueOf(mPaymentOptionsSummary
                                            .getMonthlyBillingDay()));

            final String formattedAmount =
                    mPaymentOptionsSummary.getMaxCreditLimitAmount()
                            .getFormattedCentStrippedAmountWithCurrencySymbol(
                                    requireContext());

            // The format takes the cent-stripped credit limit first and the ordinal day second.
            payloadView
                    .setText(getString(
                            R.string.levelup_select_payment_preference_monthly_billing_description_text_format,
                            formattedAmount, formattedDayOfMonth));
        } else if (mSelectedPaymentPreferenceType == PaymentPreferenceType.PRELOAD
                && mPaymentOptionsSummary != null) {

            final String formattedReloadAmount =
                    mPaymentOptionsSummary.getPreloadValueAmount()
                            .getFormattedCentStrippedAmountWithCurrencySymbol(
                                    requireContext());

            final String formattedReloadThresholdAmount =
                    mPaymentOptionsSummary.getPreloadReloadThresholdAmount()
                            .getFormattedCentStrippedAmountWithCurrencySymbol(
                                    requireContext());

            // The reload amount fills both the first and third format slots, with the threshold
            // second and the app name last.
            payloadView
                    .setText(getString(
                            R.string.levelup_select_payment_preference_preload_description_text_format,
                            formattedReloadAmount,
                            formattedReloadThresholdAmount,
                            formattedReloadAmount,
                            getString(R.string.app_name)));
        } else {
            // Unknown configuration; clear the text.
            final Object[] logArgs = {
                    mSelectedPaymentPreferenceType,
                    mPaymentOptionsSummary };

            payloadView.setText(null);
        }

        final TextView submitButton =
                (TextView) LayoutUtil.requireView(getView(), android.R.id.button3);

        // Unlike the description, the monthly billing label is static and is set even while the
        // summary is null; only the preload label needs a summary amount.
        if (mSelectedPaymentPreferenceType == PaymentPreferenceType.INSTANT_BILLING) {
            submitButton
                    .setText(R.string.levelup_select_payment_preference_instant_billing_submit_button_text);
        } else if (mSelectedPaymentPreferenceType == PaymentPreferenceType.MONTHLY_BILLING) {
            submitButton
                    .setText(R.string.levelup_select_payment_preference_monthly_billing_submit_button_text);
        } else if (mSelectedPaymentPreferenceType == PaymentPreferenceType.PRELOAD
                && mPaymentOptionsSummary != null) {
            final String formattedAmount =
                    mPaymentOptionsSummary.getPreloadValueAmount()
                            .getFormattedCentStrippedAmountWithCurrencySymbol(
                                    requireContext());

            submitButton
                    .setText(getString(
                            R.string.levelup_select_payment_preference_preload_submit_button_text_format,
                            formattedAmount));

        } else {
            // Unknown configuration; clear the text.
            final Object[] logArgs = {
                    mSelectedPaymentPreferenceType,
                    mPaymentOptionsSummary };

            submitButton.setText(null);
        }
    }

    /**
     * Binds at most two options because the screen has two option buttons; further entries in the
     * list are not shown.
     */
    private void bindPaymentOptions() {
        if (mPaymentOptionsSummary != null) {
            final List<PaymentPreferenceType> paymentTypes =
                    mPaymentOptionsSummary.getOptions();

            final int count = paymentTypes.size();
            // An empty options list labels no button but still renders the texts and shows the
            // content.
            if (count > 0) {
                configureButton(paymentTypes.get(0), mFirstButton);
            }

            if (count > 1) {
                configureButton(paymentTypes.get(1), mSecondButton);
            }

            updateView();

            setContentShown(true);
        } else {
            setContentShown(false);
        }

    }

    /**
     * Receives the summary requested in onViewCreated; the CREATOR and parcel constructor let the
     * callback be rebuilt from a Parcel.
     */
    static final class PaymentOptionsSummaryWorkerCallback extends
            AbstractRetryingRefreshCallback {
        PaymentOptionsSummaryWorkerCallback(final ApiRequest apiRequest) {
            super(apiRequest, PaymentOptionsSummaryWorkerCallback.class
                    .getName());
        }

        @SuppressWarnings("hiding")
        public static final Parcelable.Creator<PaymentOptionsSummaryWorkerCallback> CREATOR =
                newCreator(PaymentOptionsSummaryWorkerCallback.class);

        /**
         * Creator constructor.
         */
        public PaymentOptionsSummaryWorkerCallback(final Parcel parcel) {
            super(parcel);
        }

        @Override
        public final void onSuccess(final FragmentActivity activity, final Parcelable result) {
            final PaymentOptionsSummary paymentOptionsSummary =
                    (PaymentOptionsSummary) result;

            // The fragment must have been added with its base class name as tag; otherwise the
            // lookup yields null and the assignment below throws.
            final AbstractSelectPaymentPreferenceFragment fragment =
                    (AbstractSelectPaymentPreferenceFragment) activity
                            .getSupportFragmentManager()
                            .findFragmentByTag(
                                    AbstractSelectPaymentPreferenceFragment.class
                                            .getName());

            // The field is set directly on the found instance, then bound if its view exists,
            // which also makes the content visible. Otherwise onViewCreated binds it later.
            fragment.mPaymentOptionsSummary = paymentOptionsSummary;

            if (fragment.getView() != null) {
                fragment.bindPaymentOptions();
            }
        }

        @Override
        public final Parcelable parseResponse(final Context context,
                final ApiResponse response) throws JSONException,
                LevelUpWorkerFragment.RequestFailedException {
            // A missing body is reported as a failed request instead of being parsed; malformed
            // JSON propagates from the factory as JSONException.
            final String responseBody = response.body;

            if (responseBody == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }

            final PaymentOptionsSummaryJsonFactory factory =
                    new PaymentOptionsSummaryJsonFactory();

            return factory.from(responseBody);
        }
    }

    /**
     * This should be implemented when the payment preference has been saved.
     */
    public abstract void onPaymentPreferenceSaved();

    /**
     * Completes the submit started by the third button by handing the saved result to the
     * subclass.
     */
    static final class SubmitPaymentPreferenceWorkerCallback extends
            AbstractSubmitRequestCallback<Parcelable> {

        @SuppressWarnings("hiding")
        public static final Parcelable.Creator<SubmitPaymentPreferenceWorkerCallback> CREATOR =
                newCreator(SubmitPaymentPreferenceWorkerCallback.class);

        SubmitPaymentPreferenceWorkerCallback() {
        }

        /**
         * Creator constructor.
         */
        public SubmitPaymentPreferenceWorkerCallback(final Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onSuccess(final FragmentActivity activity, final Parcelable result) {

            // Uses the same class-name tag lookup as the summary callback, so the same tagging
            // precondition holds and no null check is made.
            final AbstractSelectPaymentPreferenceFragment fragment =
                    (AbstractSelectPaymentPreferenceFragment) activity
                            .getSupportFragmentManager()
                            .findFragmentByTag(
                                    AbstractSelectPaymentPreferenceFragment.class
                                            .getName());

            fragment.onPaymentPreferenceSaved();

        }
    }
}
