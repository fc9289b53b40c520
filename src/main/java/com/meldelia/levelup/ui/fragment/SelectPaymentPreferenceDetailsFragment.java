/*
 * Shows the description and submit button text for one payment preference type, using a
 * PaymentOptionsSummary and a PaymentPreferenceType that populateArguments stores in the argument
 * bundle and onCreate reads back. onViewCreated picks both texts with matching type checks and
 * wires the submit button to a PaymentPreferenceSubmitClickListener.
 * SubmitPaymentPreferenceWorkerCallback finds the fragment by its class-name tag and calls the
 * abstract submit(), so a subclass decides what happens after a successful submission.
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
import android.widget.TextView;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * {@link AbstractContentFragment} providing {@link com.meldelia.levelup.core.model.PaymentPreference} selection views.
 */
public abstract class SelectPaymentPreferenceDetailsFragment extends AbstractContentFragment {

    /**
     * Bundle key used to set/get {@link PaymentOptionsSummary} for this {@link Fragment}.
     */
    private static final String KEY_SUMMARY = ExtraKeys.argumentKey(SelectPaymentPreferenceDetailsFragment.class, "summary");

    /**
     * Bundle key used to set/get {@link PaymentPreferenceType} for this {@link Fragment}.
     */
    private static final String KEY_TYPE = ExtraKeys.argumentKey(SelectPaymentPreferenceDetailsFragment.class, "type");

    /**
     * The {@link PaymentOptionsSummary}.
     */
    private PaymentOptionsSummary summary;

    /**
     * The selected {@link PaymentPreferenceType}.
     */
    PaymentPreferenceType type;

    /**
     * Sets up a {@link SelectPaymentPreferenceDetailsFragment} to display proper description based
     * on the {@link PaymentPreferenceType} from the caller application.
     *
     * @param arguments the bundle to be populated with {@link android.os.Bundle} attributes
     * @param summary   the {@link PaymentOptionsSummary}
     * @param type      the selected {@link PaymentPreferenceType}
     */
    public final void populateArguments(final Bundle arguments, final PaymentOptionsSummary summary,
                                  final PaymentPreferenceType type) {
        // The fragment keeps the bundle reference passed to setArguments, so the values put into
        // it afterwards still reach onCreate.
        super.setArguments(arguments);

        arguments.putParcelable(KEY_SUMMARY, summary);
        // The type is stored by enum name and turned back with valueOf in onCreate, so a missing
        // name or one that no longer matches a constant makes onCreate throw.
        arguments.putString(KEY_TYPE, type.name());
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check here, so populateArguments (or setArguments with both keys) must
        // have run before the fragment is created.
        final Bundle arguments = (Bundle) getArguments();
        summary = arguments.getParcelable(KEY_SUMMARY);
        type = PaymentPreferenceType.valueOf(arguments.getString(KEY_TYPE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_select_payment_preference_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutUtil
        .findView(view,
                android.R.id.button3).setOnClickListener(
                new PaymentPreferenceSubmitClickListener(this));

        final TextView listDescriptionView = (TextView) LayoutUtil
        .findView(getView(), android.R.id.text1);

        final String detailsText;
        // Only INSTANT_BILLING, MONTHLY_BILLING and PRELOAD get a description; any other type
        // leaves detailsText null, which clears the text view.
        if (type == PaymentPreferenceType.INSTANT_BILLING) {
            detailsText =
                    getString(R.string.levelup_select_payment_preference_instant_billing_description_text);
        } else if (type == PaymentPreferenceType.MONTHLY_BILLING) {

            // Builds the billing day as its number followed by the suffix
            // CreditFormatter.getOrdinalSuffix returns for that number, so the format string
            // receives a ready-made ordinal such as "15" plus its suffix.
            final String paymentDay =
                    summary.getMonthlyBillingDay()
                    + CreditFormatter.getOrdinalSuffix(Integer.valueOf(
                            summary
                            .getMonthlyBillingDay()).intValue());

            final String maxCreditLimitAmount = summary.getMaxCreditLimitAmount()
                    .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext());

            // The format takes the credit limit first and the billing day second; swapping the
            // arguments would swap them in the text.
            detailsText =
                    getString(
                            R.string.levelup_select_payment_preference_monthly_billing_description_text_format,
                            maxCreditLimitAmount, paymentDay);

        } else if (type == PaymentPreferenceType.PRELOAD) {

            final Context applicationContext = requireContext();
            final String preloadValue =
                    summary.getPreloadValueAmount()
                    .getFormattedCentStrippedAmountWithCurrencySymbol(applicationContext);
            final String thresholdValue =
                    summary.getPreloadReloadThresholdAmount().getFormattedCentStrippedAmountWithCurrencySymbol(
                            applicationContext);

            // The preload amount is passed twice because the format string uses it in two places,
            // followed by the threshold and, last, the app name.
            detailsText =
                    getString(
                            R.string.levelup_select_payment_preference_preload_description_text_format,
                            preloadValue, thresholdValue, preloadValue,
                            getString(R.string.app_name));
        } else {
            detailsText = null;
        }

        listDescriptionView.setText(detailsText);

        final TextView submitButton =
                (TextView) LayoutUtil
                .findView(getView(), android.R.id.button3);



        final String buttonText;
        // These branches must stay in step with the description branches above, so each type gets
        // both its text and its button label; an unhandled type gets a null label as well.
        if (type == PaymentPreferenceType.INSTANT_BILLING) {
            buttonText =
                    getString(R.string.levelup_select_payment_preference_instant_billing_submit_button_text);
        } else if (type == PaymentPreferenceType.MONTHLY_BILLING) {
            buttonText =
                    getString(R.string.levelup_select_payment_preference_monthly_billing_submit_button_text);
        } else if (type == PaymentPreferenceType.PRELOAD) {
            // Only the PRELOAD label carries a value, the same formatted preload amount used in
            // the description.
            final String preloadValue =
                    summary.getPreloadValueAmount()
                    .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext());

            buttonText =
                    getString(
                            R.string.levelup_select_payment_preference_preload_submit_button_text_format,
                            preloadValue);
        } else {
            buttonText = null;
        }

        submitButton.setText(buttonText);

        // The content is shown only after both the description and the button text are set.
        setContentShown(true);
    }

    /**
     * Called once the {@link com.meldelia.levelup.core.model.PaymentPreference} has been submitted.
     */
    public abstract void submit();

    /**
     * Notifies the fragment once the payment preference has been submitted.
     */
    static final class SubmitPaymentPreferenceWorkerCallback
            extends AbstractSubmitRequestCallback<Parcelable> {

        /**
         * The {@link Parcelable.Creator} for this class.
         */
        public static final Parcelable.Creator<SubmitPaymentPreferenceWorkerCallback> CREATOR =
                newCreator(SubmitPaymentPreferenceWorkerCallback.class);

        SubmitPaymentPreferenceWorkerCallback() { }

        /**
         * The parcel is ignored because the callback holds no state of its own; a restored
         * callback is just a fresh instance.
         */
        public SubmitPaymentPreferenceWorkerCallback(Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onSuccess(final FragmentActivity activity, final Parcelable result) {
            // The lookup depends on the fragment being added under its class name as tag; if it is
            // not found, the cast yields null and the submit() call throws.
            SelectPaymentPreferenceDetailsFragment selectPaymentPreferenceFragment =
                    (SelectPaymentPreferenceDetailsFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(
                            SelectPaymentPreferenceDetailsFragment.class.getName());

            selectPaymentPreferenceFragment.submit();
        }
    }
}
