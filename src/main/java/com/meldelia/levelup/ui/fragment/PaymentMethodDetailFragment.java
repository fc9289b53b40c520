/*
 * Shows the user's current payment method: a loader supplies an AbstractPaymentMethod, and
 * onLoadFinished rebuilds the card header and a list of label/value rows in itemsContainer from
 * it. Each onResume also sends a payment method fetch request through LevelUpWorkerFragment,
 * paired with a refresh callback and the PaymentMethodProvider content URI. The view fields are
 * set in onViewCreated and cleared in onDestroyView, and the loader callbacks write into them.
 * Content stays hidden until the first load result has been drawn.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentMethodFetchRequest;
import com.meldelia.levelup.core.storage.provider.PaymentMethodProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader.PaymentMethodLoader;

/**
 * Shows the user the details of the payment method that they are currently using.
 */
public final class PaymentMethodDetailFragment extends AbstractContentFragment {

    /**
     * Loader id.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Displays the type of credit or debit card.
     */
    private TextView cardTypeText;
    /**
     * Displays the last 4 digits of the card.
     */
    private TextView last4Text;
    /**
     * Displays the image of the card.
     */
    private ImageView headerImage;

    /**
     * The container for added list view items (both header items and detail items.)
     */
    private ViewGroup itemsContainer;

    /**
     * Displays when there is no card.
     */
    private TextView noneText;

    /**
     * The primary button.
     */
    private Button primaryButton;

    /**
     * The secondary button.
     */
    private Button secondaryButton;

    /**
     * The payment method.
     */
    AbstractPaymentMethod paymentMethod;

    /**
     * Created on demand.
     */
    public PaymentMethodDetailFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                             final Bundle savedInstanceState) {

        return layoutInflater.inflate(R.layout.levelup_fragment_payment_method_detail, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Hides the content until onLoadFinished has filled the views.
        setContentShown(false);

        last4Text =
                (TextView) LayoutUtil.findView(rootView, R.id.levelup_payment_method_detail_card_last_4_text);

        cardTypeText =
                (TextView) LayoutUtil.findView(rootView, R.id.levelup_payment_method_detail_card_type_text);

        headerImage =
                (ImageView) LayoutUtil.findView(rootView, R.id.levelup_payment_method_detail_header_image);

        itemsContainer =
                (ViewGroup) LayoutUtil.findView(rootView, R.id.levelup_payment_method_detail_items);

        noneText =
                (TextView) LayoutUtil.findView(rootView, R.id.levelup_payment_method_detail_none_text);

        primaryButton = (Button) LayoutUtil.findView(rootView, android.R.id.button1);
        primaryButton.setOnClickListener(new PaymentTypeClickListener(this));

        secondaryButton = (Button) LayoutUtil.findView(rootView, android.R.id.button2);
        secondaryButton.setOnClickListener(new PaymentPreferenceClickListener(this));

        // initLoader reuses an existing loader with this id, so after the view is recreated its
        // last result is delivered again into the new views.
        getLoaderManager().initLoader(loaderId, null, new PaymentMethodLoaderCallbacks());
    }

    @Override
    public void onResume() {
        super.onResume();

        /*
         * Refresh the payment method.
         */
        final ApiRequest paymentMethodFetchRequest =
                new PaymentMethodFetchRequest(
                        requireContext(), new RequestConfig()).build();

        // Every resume requests a fresh copy of the payment method rather than relying only on
        // what the loader already has.
        LevelUpWorkerFragment.show(requireFragmentManager(), paymentMethodFetchRequest,
                new PaymentMethodRefreshCallback(paymentMethodFetchRequest, true),
                PaymentMethodProvider.getContentUri(requireContext()), null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so these references are dropped to avoid holding a
        // destroyed view hierarchy.
        last4Text = null;
        cardTypeText = null;
        headerImage = null;
        itemsContainer = null;
        noneText = null;
        primaryButton = null;
        secondaryButton = null;
    }

    /**
     * Populates the additional fields based on the payment method's {@link com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod.PaymentPreferenceType}.
     */
    private void addDetailRows() {
        // Without a payment method there are no preference rows to add.
        if (null == paymentMethod) {
            return;
        }

        // Only monthly billing and preload add rows, and each row is added only when its value is
        // non-null; other preference types add nothing.
        switch (paymentMethod.getPaymentPreferenceType()) {
            case MONTHLY_BILLING: {
                // For a billing day of 3 the value text is built from 3 and CreditFormatter's
                // ordinal suffix for 3 through the date format string.
                final Integer billingDay = paymentMethod.getMonthlyBillingDay();
                if (null != billingDay) {
                    final View view = addDetailItemView();
                    ((TextView) LayoutUtil
                            .findView(view, android.R.id.text1))
                                    .setText(R.string.levelup_payment_method_label_monthly_billing_date);
                    ((TextView) LayoutUtil
                            .findView(view, android.R.id.text2))
                                    .setText(
                                            getString(
                                                    R.string.levelup_payment_method_monthly_billing_date_format,
                                                    billingDay,
                                                    CreditFormatter.getOrdinalSuffix(billingDay)));
                }
                // The limit is shown in MonetaryValue's cent-stripped format with the currency
                // symbol.
                final MonetaryValue maxAmount = paymentMethod.getMonthlyTransactionLimitAmount();
                if (null != maxAmount) {
                    final View view = addDetailItemView();
                    ((TextView) LayoutUtil
                            .findView(view, android.R.id.text1))
                                    .setText(R.string.levelup_payment_method_label_monthly_transaction_limit);
                    ((TextView) LayoutUtil
                            .findView(view, android.R.id.text2))
                                    .setText(
                                            maxAmount.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
                }
                break;
            }
            case PRELOAD: {
                // Preload shows up to two rows: the preload amount and the threshold at which it
                // reloads.
                final MonetaryValue preloadValueAmount =
                        paymentMethod.getPreloadValueAmount();
                if (null != preloadValueAmount) {
                    final View view = addDetailItemView();
                    ((TextView) LayoutUtil
                            .findView(view, android.R.id.text1))
                                    .setText(R.string.levelup_payment_method_label_preload_amount);
                    ((TextView) LayoutUtil
                            .findView(view, android.R.id.text2))
                                    .setText(
                                            preloadValueAmount.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
                }
                final MonetaryValue preloadReloadThresholdAmount =
                        paymentMethod.getPreloadReloadThresholdAmount();
                if (null != preloadReloadThresholdAmount) {
                    final View view = addDetailItemView();
                    ((TextView) LayoutUtil
                            .findView(view, android.R.id.text1))
                                    .setText(R.string.levelup_payment_method_label_preload_reload_threshold);
                    ((TextView) LayoutUtil
                            .findView(view, android.R.id.text2))
                                    .setText(
                                            preloadReloadThresholdAmount.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Get the image drawable resource for a credit card.
     *
     * @param issuer the the issuer of the card, typically from {@link com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod.Metadata#getIssuer()}
     * @return the image
     */
    private static int getIssuerLabelResource(final CharSequence issuer) {
        // Exact, case-sensitive match on the issuer name; any other name falls back to the no-card
        // image.
        switch (issuer.toString()) {
            case "Visa":
                return R.drawable.levelup_payment_method_visa;
            case "MasterCard":
                return R.drawable.levelup_payment_method_mastercard;
            case "American Express":
                return R.drawable.levelup_payment_method_american_express;
            case "Discover":
                return R.drawable.levelup_payment_method_discover;
            default:
                return R.drawable.levelup_payment_method_none;
        }
    }

    /**
     * Get the text color resource for a credit card.
     *
     * @param issuer the the issuer of the card, typically from {@link com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod.Metadata#getIssuer()}
     * @return the text color
     */
    private static int getIssuerColorResource(final CharSequence issuer) {
        // Only Discover gets dark card text; every other issuer, known or not, gets light text.
        switch (issuer.toString()) {
            case "Discover":
                return R.color.levelup_payment_method_header_image_card_text_dark;
            default:
                break;
        }

        return R.color.levelup_payment_method_header_image_card_text_light;
    }

    /**
     * Inflates {@link R.layout#levelup_fragment_payment_method_detail_item}
     * and adds it to {@link #itemsContainer}.
     * <p/>
     * Note that this method does not need need to set
     * {@link ViewGroup.LayoutParams}.
     *
     * @return the view.
     */
    private View addDetailItemView() {
        // Inflating against itemsContainer without attaching gives the row layout params from that
        // container, which is why callers never set them; addView then attaches it.
        final View view = getLayoutInflater().inflate(R.layout.levelup_fragment_payment_method_detail_item, itemsContainer, false);
        itemsContainer.addView(view);
        return view;
    }

    /**
     * Inflates {@link R.layout#levelup_fragment_payment_method_detail_item}
     * and adds it to {@link #itemsContainer}, with the special label {@link
     * R.string#levelup_payment_method_label_payment_method}.
     *
     * @return the summary {@link TextView}.
     */
    private TextView addPaymentMethodRow() {
        // Returns the value text view so the caller can fill it with a string or a resource.
        final View view = addDetailItemView();
        ((TextView) LayoutUtil
                .findView(view, android.R.id.text1))
                        .setText(R.string.levelup_payment_method_label_payment_method);
        return (TextView) LayoutUtil.findView(view, android.R.id.text2);
    }

    /**
     * Inflates {@link R.layout#levelup_fragment_payment_method_detail_item}
     * and adds it to {@link #itemsContainer}, with the special label {@link
     * R.string#levelup_payment_method_label_expiration_date}.
     *
     * @param expirationMonth the credit card's month.
     * @param expirationYear  the credit card's year.
     */
    private void addExpirationRow(final int expirationMonth, final int expirationYear) {
        // The year is cut to two digits, so month 4 and year 2027 are formatted with 4 and 27.
        final View view = addDetailItemView();
        ((TextView) LayoutUtil.findView(view, android.R.id.text1))
                                .setText(R.string.levelup_payment_method_label_expiration_date);
        ((TextView) LayoutUtil.findView(view, android.R.id.text2))
                                .setText(
                                        getString(R.string.levelup_payment_method_expiration_date_format,
                                                expirationMonth, expirationYear % 100));
    }

    /**
     * {@link Loader} callbacks that load the payment method and show it.
     */
    final class PaymentMethodLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<AbstractPaymentMethod> onCreateLoader(final int loaderId,
                                                            final Bundle args) {

            // The loader id and args are not needed because this fragment uses a single loader.
            return new PaymentMethodLoader(requireContext());
        }

        @Override
        public void onLoadFinished(final Loader loader,
                                   final Object sData) {

            // A null result or an unknown subtype falls through to the empty state below.
            final AbstractPaymentMethod paymentMethod = (AbstractPaymentMethod) sData;
            PaymentMethodDetailFragment.this.paymentMethod = paymentMethod;

            /*
             * Clear the views from the last load.
             */
            last4Text.setText(null);
            last4Text.setTag(null);

            cardTypeText.setText(null);
            cardTypeText.setTag(null);

            noneText.setVisibility(View.GONE);

            // The loader can deliver more than once, so old rows are removed first to keep them
            // from piling up.
            itemsContainer.removeAllViews();

            // The credit and debit branches differ only in the metadata type and the card type
            // label.
            if (paymentMethod instanceof CreditCardPaymentMethod) {
                final CreditCardPaymentMethod creditCardPaymentMethod =
                        (CreditCardPaymentMethod) PaymentMethodDetailFragment.this.paymentMethod;

                final CreditCardPaymentMethod.Metadata metadata =
                        creditCardPaymentMethod.getMetadata();

                /*
                 * Set the image, the card type, and the last four digits of the card.
                 */
                final String issuer = metadata.getIssuer();

                final int issuerImageResource = getIssuerLabelResource(issuer);
                headerImage.setImageResource(issuerImageResource);
                // The drawable resource id is also recorded as the view's tag.
                headerImage.setTag(issuerImageResource);

                final int issuerTextColorResource = getIssuerColorResource(issuer);
                // Resolves the color resource to a color value; the resource id itself goes into
                // the tags below.
                final int issuerTextColor = ContextCompat.getColor(requireActivity(), issuerTextColorResource);

                cardTypeText.setTag(issuerTextColorResource);
                cardTypeText.setTextColor(issuerTextColor);
                cardTypeText.setText(R.string.levelup_payment_method_credit);

                last4Text.setTag(issuerTextColorResource);
                last4Text.setTextColor(issuerTextColor);
                last4Text.setText(getString(
                        R.string.levelup_payment_method_last_4_format, metadata.getLast4()));

                addPaymentMethodRow().setText(
                        creditCardPaymentMethod.getDescription());

                addExpirationRow(metadata.getExpirationMonth(),
                        metadata.getExpirationYear());

                // Called last so the payment method and expiration rows come before the preference
                // rows.
                addDetailRows();

            } else if (PaymentMethodDetailFragment.this.paymentMethod instanceof DebitCardPaymentMethod) {
                final DebitCardPaymentMethod debitCardPaymentMethod =
                        (DebitCardPaymentMethod) PaymentMethodDetailFragment.this.paymentMethod;

                final DebitCardPaymentMethod.Metadata metadata =
                        debitCardPaymentMethod.getMetadata();

                /*
                 * Set the image, the card type, and the last four digits of the card.
                 */
                final String issuer = metadata.getIssuer();

                // Same header handling as the credit branch, using the debit card's issuer.
                final int issuerImageResource = getIssuerLabelResource(issuer);
                headerImage.setImageResource(issuerImageResource);
                headerImage.setTag(issuerImageResource);

                final int issuerTextColorResource = getIssuerColorResource(issuer);
                final int issuerTextColor = ContextCompat.getColor(requireActivity(), issuerTextColorResource);

                cardTypeText.setTag(issuerTextColorResource);
                cardTypeText.setTextColor(issuerTextColor);
                // Labels the card as debit; otherwise the debit branch builds the same header and
                // rows as the credit branch.
                cardTypeText.setText(R.string.levelup_payment_method_debit);

                last4Text.setTag(issuerTextColorResource);
                last4Text.setTextColor(issuerTextColor);
                last4Text.setText(getString(
                        R.string.levelup_payment_method_last_4_format, metadata.getLast4()));

                addPaymentMethodRow().setText(
                        debitCardPaymentMethod.getDescription());

                addExpirationRow(metadata.getExpirationMonth(),
                        metadata.getExpirationYear());

                // Added after the payment method and expiration rows, as in the credit branch.
                addDetailRows();

            } else {
                /*
                 * The image.
                 */
                final int noneImageResource = R.drawable.levelup_payment_method_none;
                // The empty state shows the no-card image and the none text instead of issuer
                // details.
                headerImage.setImageResource(noneImageResource);
                headerImage.setTag(noneImageResource);

                noneText.setVisibility(View.VISIBLE);

                addPaymentMethodRow().setText(
                        R.string.levelup_payment_method_none);

                // Returns at once when the result was null; a non-null payment method of another
                // subtype still gets its preference rows.
                addDetailRows();

                /*
                 * Create a summary row for the empty state.
                 */
                final int emptySummaryResource =
                        R.string.levelup_payment_method_summary_none;

                // The summary row uses its own layout and writes into android.R.id.summary rather
                // than text1 and text2.
                final View view =
                        PaymentMethodDetailFragment.this
                                .getLayoutInflater()
                                .inflate(
                                        R.layout.levelup_fragment_payment_method_detail_summary_item,
                                        itemsContainer, false);
                itemsContainer.addView(view);
                ((TextView) LayoutUtil
                        .findView(view, android.R.id.summary))
                                .setText(emptySummaryResource);
            }

            // The preference button shows only when a payment method exists and the
            // levelup_enable_payment_preference_selection boolean resource is true.
            if (null != paymentMethod) {
                secondaryButton
                        .setVisibility(getResources().getBoolean(R.bool.levelup_enable_payment_preference_selection)
                                                ? View.VISIBLE
                                                : View.GONE);
            } else {
                secondaryButton.setVisibility(View.GONE);
            }

            // Reveals the content after every delivery, including the empty state.
            setContentShown(true);
        }

        @Override
        public void onLoaderReset(final Loader loader) {
            /*
             * Do nothing - the last views remain.
             */
        }
    }
}
