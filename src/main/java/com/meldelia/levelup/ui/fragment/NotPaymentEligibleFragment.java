/*
 * Displays why the user cannot pay, taken from an Error that comes from the saved state, the
 * fragment arguments or setError. updateView maps the error code to a description string and
 * decides whether the button that opens the payment type screen is visible. It runs from
 * onCreateView and from setError once a view exists, so the layout follows the current error. The
 * error is written to the saved state so it survives recreation.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.net.error.ErrorReason;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Shows why the user is not eligible to pay, with an optional button to select a payment type.
 */
public class NotPaymentEligibleFragment extends Fragment {

    /**
     * Key used for storing the error in the fragment arguments.
     */
    private static final String argumentKey = ExtraKeys.argumentKey(NotPaymentEligibleFragment.class, "mError");

    /**
     * Key used for storing the instance state.
     */
    private static final String stateKey = ExtraKeys.argumentKey(NotPaymentEligibleFragment.class, "mError");
    /**
     * The {@link com.meldelia.levelup.core.model.Error} displayed to the user.
     */
    private com.meldelia.levelup.core.model.Error error;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so an error set through setError after creation is
        // the one restored.
        if (null != savedInstanceState) {
            error = savedInstanceState.getParcelable(stateKey);
        } else {
            final Bundle arguments = getArguments();
            if (null != arguments) {
                error = arguments.getParcelable(argumentKey);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                             final Bundle savedInstanceState) {

        final View view =
                layoutInflater.inflate(R.layout.levelup_fragment_not_payment_eligible, viewGroup, false);

        // Runs before onViewCreated, so the button's visibility is set here while its listener and
        // text are set afterwards.
        updateView(view);

        return view;
    }

    @Override
    public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The button text is set on every view creation, whatever the error is.
        LayoutUtil
                .findView(rootView, android.R.id.button1)
                .setOnClickListener(new SelectPaymentClickListener());

        ((Button) LayoutUtil.findView(getView(), android.R.id.button1)).setText(R.string.levelup_not_payment_eligible_button_text);
    }

    /**
     * Sets the {@link com.meldelia.levelup.core.model.Error}.
     *
     * @param error the new value.
     */
    public final void setError(final com.meldelia.levelup.core.model.Error error) {
        // Before the view exists only the field changes; onCreateView applies it later.
        this.error = error;

        final View view = getView();
        if (null != view) {
            updateView(view);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(stateKey, error);
    }

    /**
     * Updates the views from the {@link #error}.
     *
     * @param view the root view.
     */
    private void updateView(final View view) {
        // With no error the layout stays as inflated.
        if (null != error) {
            final Button overrideButton = (Button) LayoutUtil.findView(view, android.R.id.button1);

            final String errorCode = error.getCode();
            final int descriptionResource = getDescriptionResource(error);

            // The button appears only for the DELINQUENT_BUNDLE and NO_CREDIT_CARD codes; for
            // example, a DEBIT_CARD_ONLY error shows its description with the button hidden.
            if (null != errorCode && isOverrideCode(errorCode)) {
                overrideButton.setVisibility(View.VISIBLE);
            } else {
                overrideButton.setVisibility(View.GONE);
            }

            final TextView errorDescriptionTextView = (TextView) LayoutUtil.findView(view, android.R.id.text1);

            CharSequence text;
            // A resource id of 0 means the code has no mapped description, which leaves text
            // empty.
            if (0 != descriptionResource) {
                final String descriptionString = getString(descriptionResource);
                text = (TextUtils.isEmpty(descriptionString)) ? "" : descriptionString;
            } else {
                text = "";
            }
            // The mapped description is preferred and the error's own message is the fallback;
            // when both are empty the text view keeps whatever it showed before.
            if (!TextUtils.isEmpty(text)) {
                errorDescriptionTextView.setText(descriptionResource);
            } else if (!TextUtils.isEmpty(error.getMessage())) {
                errorDescriptionTextView.setText(error.getMessage());
            }
        }
    }

    /**
     * @param error the {@link com.meldelia.levelup.core.model.Error} to get the description from
     * @return the description string resource, or 0 if there is none.
     */
    private static int getDescriptionResource(final com.meldelia.levelup.core.model.Error error) {
        final ErrorReason errorCode;
        // A null code skips the lookup so fromCode is never called with null.
        if (null != error.getCode()) {
            errorCode = ErrorReason.fromCode(error.getCode());
        } else {
            errorCode = null;
        }

        int descriptionResource = 0;
        if (null != errorCode) {
            // Only these four reasons have descriptions; every other reason, and a null lookup
            // result, returns 0.
            switch (errorCode) {
                case NO_CREDIT_CARD:
                    descriptionResource =
                            R.string.levelup_not_payment_eligible_description_override_no_card;
                    break;
                case EXCESSIVE_CHARGEBACKS:
                    descriptionResource =
                            R.string.levelup_not_payment_eligible_description_override_excessive_chargebacks;
                    break;
                case DELINQUENT_BUNDLE:
                    descriptionResource =
                            R.string.levelup_not_payment_eligible_description_override_delinquent_bundle;
                    break;
                case DEBIT_CARD_ONLY:
                    descriptionResource =
                            R.string.levelup_not_payment_eligible_description_override_debit_card_only;
                    break;
                default:
                    break;
            }
        }

        return descriptionResource;
    }

    /**
     * @param errorCode an error code.
     * @return true if an 'override' flow should be shown, false otherwise.
     */
    private static boolean isOverrideCode(final String errorCode) {
        // Compares the raw code with the string forms of the two reasons; callers must pass a
        // non-null code, as updateView checks first.
        return errorCode.equals(ErrorReason.DELINQUENT_BUNDLE
                        .toString()) || errorCode.equals(ErrorReason.NO_CREDIT_CARD.toString());
    }

    /**
     * Opens the payment type selection screen when the button is clicked.
     */
    final class SelectPaymentClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            final Intent selectPaymentIntent =
                    ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_select_payment_type);
            // Started without a result, so this screen stays on the back stack under the payment
            // type screen.
            startActivity(selectPaymentIntent);
        }
    }
}
