/*
 * Shows an order receipt: the fragment reads an order UUID and an interstitial-required flag from
 * its arguments, loads that order through a loader and fills the receipt rows from it. When the
 * flag is false the order loader starts in onCreate; when it is true the loader starts only once
 * setInterstitial is called, either by a caller or from saved state in onViewCreated. The content
 * stays hidden from onViewCreated until the order has been bound or loyalty data arrives through
 * onLoyaltyUpdated. Binding an order that has a merchant id also starts a merchant loader and a
 * worker fragment that requests loyalty data for that merchant. The interstitial and whether it
 * has already been launched are carried across recreation in the saved instance state.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.LocationImageRequestFactory;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.core.storage.provider.LoyaltyContract;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.InterstitialActivity;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.interstitial.InterstitialFragmentFactory;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.loader.OrderLoader;
import com.meldelia.levelup.ui.loader.callback.LoyaltyUpdateListener;
import com.meldelia.levelup.ui.loader.callback.MerchantLoaderCallbacks;
import com.meldelia.levelup.ui.view.LoyaltySectionView;
import com.meldelia.levelup.ui.view.WebImageViewWithOverlay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base class for displaying the receipt of an order.
 * <p/>
 * Subclasses must call {@link #putReceiptArguments(Bundle, String, boolean)} before the fragment
 * is attached.
 */
public abstract class AbstractReceiptFragment extends AbstractContentFragment
        implements LoyaltyUpdateListener {

    /**
     * Loader id for the order loader.
     */
    @android.support.annotation.VisibleForTesting
    static final int LOADER_ORDER_ID = IdGenerator.nextId();

    /**
     * Loader id for the merchant loader.
     */
    private static final int LOADER_MERCHANT_ID = IdGenerator.nextId();

    /**
     * Key for storing order uuid in arguments.
     *
     * @see #putReceiptArguments(Bundle, String, boolean)
     */
    private static final String ORDER_UUID_ARG = ExtraKeys.argumentKey(
            AbstractReceiptFragment.class, "mOrderUuid");

    /**
     * Key for whether the interstitial is required.
     */
    private static final String INTERSTITIAL_REQUIRED_ARG = ExtraKeys.argumentKey(
            AbstractReceiptFragment.class,
            "interstitialRequired");

    /**
     * Key for storing / restoring the interstitial data to be displayed to the user. See {@link
     * #onSaveInstanceState(Bundle)}.
     */
    @android.support.annotation.VisibleForTesting
    static final String INTERSTITIAL_KEY =
            ExtraKeys.argumentKey(AbstractReceiptFragment.class, "mInterstitial");

    /**
     * Key for storing / restoring whether the interstitial has already been shown. See {@link
     * #onSaveInstanceState(Bundle)}.
     */
    @android.support.annotation.VisibleForTesting
    static final String INTERSTITIAL_SHOWN_KEY =
            ExtraKeys.argumentKey(AbstractReceiptFragment.class, "mInterstitialAlreadyShown");

    /**
     * The Interstitial data to be displayed to the user.
     */
    com.meldelia.levelup.core.model.Interstitial mInterstitial;

    /**
     * The ID of the order UUID to show.
     */
    protected String mOrderUuid;

    /**
     * Whether the interstitial has already been shown.
     */
    boolean mInterstitialAlreadyShown;
    /**
     * Obtained in onCreate and used only to fetch the location photo in onLoadFinished.
     */
    private ImageLoader mImageLoader;

    /**
     * Sets the arguments read in {@link #onAttach(Context)}.
     *
     * @param arguments arguments to put them in.
     * @param orderUuid uuid of order to fetch.
     * @param isInterstitialRequired whether the order is only loaded once an interstitial has
     * been set.
     */
    public final void putReceiptArguments(@NonNull final Bundle arguments, final String orderUuid,
            final boolean isInterstitialRequired) {
        // The bundle is attached before it is filled; the keys still reach onAttach because the
        // fragment keeps a reference to this same Bundle object, not a copy.
        super.setArguments(arguments);
        arguments.putString(ORDER_UUID_ARG, orderUuid);
        // Read back by isInterstitialRequired on every call, so this value decides both when the
        // order loader starts and whether setInterstitial launches the interstitial by itself.
        arguments.putBoolean(INTERSTITIAL_REQUIRED_ARG, isInterstitialRequired);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final String orderUUID;
        final Bundle arguments = getArguments();
        if (null != arguments) {
            orderUUID = arguments.getString(ORDER_UUID_ARG);
        } else {
            orderUUID = null;
        }
        // A missing bundle and a bundle without the UUID key are treated alike and fail the
        // attach, so later code can rely on getArguments() being non-null and mOrderUuid being
        // set.
        if (null == orderUUID) {
            throw new IllegalArgumentException(
                    "setArguments(android.os.Bundle, String, boolean) must be called.");
        }

        // Passed to the interstitial activity; the order loader reads the UUID from the arguments
        // again instead of using this field.
        mOrderUuid = orderUUID;

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no interstitial requirement the order can load at once; otherwise loading waits for
        // setInterstitial, which calls initOrderLoader itself.
        if (!isInterstitialRequired()) {
            initOrderLoader();
        }

        mImageLoader = ImageLoaders.getImageLoader(requireContext());
    }

    private void initOrderLoader() {
        // initLoader reuses an existing loader with the same id, so repeated calls from
        // setInterstitial do not start a second query; no args bundle is passed because the
        // callbacks read the UUID from the fragment arguments.
        getLoaderManager().initLoader(LOADER_ORDER_ID, null, new OrderLoaderCallbacks());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_receipt, container, false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the receipt hidden until onLoadFinished or onLoyaltyUpdated calls
        // setContentShown(true).
        setContentShown(false);
        if (null != savedInstanceState) {
            // The shown flag is restored before setInterstitial so that a restored required
            // interstitial is not launched a second time. The saved interstitial may be null; when
            // the interstitial is required, that call still starts the order loader, so a
            // recreated fragment shows the order even without one.
            mInterstitialAlreadyShown = savedInstanceState.getBoolean(INTERSTITIAL_SHOWN_KEY);
            setInterstitial((com.meldelia.levelup.core.model.Interstitial) savedInstanceState
                    .getParcelable(INTERSTITIAL_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null; onViewCreated then restores null and setInterstitial hides the button.
        outState.putParcelable(INTERSTITIAL_KEY, mInterstitial);
        outState.putBoolean(INTERSTITIAL_SHOWN_KEY, mInterstitialAlreadyShown);
    }

    /**
     * Configures the receipt fragment to display the given {@link com.meldelia.levelup.core.model.Interstitial}.
     * If the interstitial is supported, the {@link R.id#levelup_receipt_interstitial_button}
     * is shown to allow the user to launch it manually; if the interstitial is required and has
     * not been shown yet, it is launched immediately. Otherwise the button is hidden.
     *
     * @param interstitial the interstitial to display.
     */
    @UiThread
    public final void setInterstitial(@Nullable final com.meldelia.levelup.core.model.Interstitial interstitial) {
        mInterstitial = interstitial;
        // A required interstitial holds back the order load, so any call here, including one with
        // null, releases it.
        if (isInterstitialRequired()) {
            initOrderLoader();
        }
        final Button button =
                LayoutUtil.findView(getView(), R.id.levelup_receipt_interstitial_button);
        // Only an interstitial that the factory reports as supported for this context gets the
        // button; a null or unsupported one hides it.
        if (null != interstitial && InterstitialFragmentFactory.isSupported(requireContext(),
                interstitial)) {
            final int visibility;
            // The automatic launch happens at most once: showInterstitial sets
            // mInterstitialAlreadyShown, which shouldShowInterstitial then checks.
            if (shouldShowInterstitial()) {
                showInterstitial(interstitial);
            }
            visibility = View.VISIBLE;
            final String buttonText = interstitial.getCalloutText();

            // The label comes from StringUtils.getFirstAvailableString, given the two callout
            // string resources and the interstitial's own callout text.
            button.setText(StringUtils.getFirstAvailableString(requireContext(),
                    new int[]{ R.string.levelup_callout_generic_interstitial,
                            R.string.levelup_receipt_interstitial_button_callout },
                    buttonText));
            // A tap launches the interstitial and then calls setInterstitial(null), which hides
            // the button and drops the interstitial, so it is no longer written to saved state.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Show this interstitial.
                    showInterstitial(interstitial);
                    // Remove it!
                    setInterstitial(null);
                }
            });
            button.setVisibility(visibility);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowInterstitial() {
        // Example: required flag true, interstitial set and not yet shown gives true; after one
        // launch the flag is set and the result is false. With the required flag false the result
        // is always false, so an optional interstitial opens only from the button.
        return (null != mInterstitial) && isInterstitialRequired() && !mInterstitialAlreadyShown;
    }

    private void showInterstitial(@NonNull final com.meldelia.levelup.core.model.Interstitial interstitial) {
        // Set before the activity starts so that a state save during the launch records it as
        // shown.
        mInterstitialAlreadyShown = true;
        final Intent interstitialIntent = ActivityIntents.createIntentFromResource(
                requireContext(),
                R.string.levelup_activity_interstitial);
        // The order UUID travels to the activity together with the interstitial.
        InterstitialActivity.putInterstitialExtras(interstitialIntent, interstitial,
                mOrderUuid);

        // Started from the hosting activity; requireActivity throws if the fragment is not
        // attached.
        requireActivity().startActivity(interstitialIntent);
    }

    /**
     * @return whether the interstitial is required, as set in the arguments.
     */
    private boolean isInterstitialRequired() {
        // getArguments is non-null here because onAttach throws without arguments; a bundle that
        // lacks the flag yields false.
        return getArguments().getBoolean(INTERSTITIAL_REQUIRED_ARG);
    }

    /**
     * @param loyalty the updated loyalty data to display.
     */
    @UiThread
    @Override
    public final void onLoyaltyUpdated(@Nullable final Loyalty loyalty) {
        // The loyalty may be null and is handed to the section view as is. Receiving it also
        // reveals the content, even if the order has not finished loading.
        final LoyaltySectionView loyaltySectionViews = LayoutUtil.findView(
                getView(), R.id.levelup_receipt_loyalty_section);
        loyaltySectionViews.setLoyaltyData(loyalty);

        setContentShown(true);
    }

    // ==============================
    // Loader callbacks
    // ==============================
    final class OrderLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<Order> {
        @Override
        public Loader<Order> onCreateLoader(final int id,
                final Bundle args) {
            // Takes the UUID from the fragment arguments rather than from args, which
            // initOrderLoader leaves null.
            final Bundle arguments = getArguments();
            String orderUuid = arguments.getString(ORDER_UUID_ARG);
            // The selection "uuid = ?" with the UUID as its single argument narrows the query to
            // this one order.
            return new OrderLoader(requireContext(),
                    String.format(Locale.US, "%s = ?", "uuid"),
                    new String[]{orderUuid});
        }

        @SuppressWarnings("deprecation")
        @UiThread
        @Override
        public void onLoadFinished(final Loader<Order> loader, final Order order) {
            // When the activity is finishing or no order matched, no view is touched, and the
            // content stays hidden unless loyalty data reveals it.
            if (requireActivity().isFinishing() || (null == order)) {
                return;
            }
            // Set the overlay text and get the raw date.
            WebImageViewWithOverlay webImageViewWithOverlay =
                    LayoutUtil.findView(getView(), R.id.levelup_receipt_webimageview);
            webImageViewWithOverlay.setOverlayTitle(order.getMerchantName());

            try {
                // createdAt is parsed in the device time zone and reformatted with the localized
                // date pattern; a parse failure leaves the second overlay line unset.
                Date date = DateFormatUtils.parseDate(order.getCreatedAt(), TimeZone.getDefault());
                SimpleDateFormat formatter =
                        new SimpleDateFormat(getString(R.string.levelup_receipt_date_format),
                                Locale.getDefault());
                webImageViewWithOverlay.setOverlayText2(formatter.format(date));
            } catch (ParseException ignored) {
            }

            // A missing balance counts as zero, which hides all charge rows below and selects the
            // paid-by-credit caption.
            final MonetaryValue displayBalanceAmount =
                    null != order.getDisplayBalanceAmount() ? order.getDisplayBalanceAmount()
                            : new MonetaryValue(0);

            final View view = getView();

            // Without a requested amount the transaction field keeps the text from the layout.
            MonetaryValue requestedSpendAmount = order.getRequestedSpendAmount();
            if (null != requestedSpendAmount) {
                TextView textView = view.findViewById(R.id.levelup_receipt_transaction_amount);
                textView.setText(
                        requestedSpendAmount.getFormattedAmountWithCurrencySymbol(requireContext()));
            }

            final MonetaryValue tipAmount = order.getTipAmount();
            // A missing or zero tip hides both the tip row and its divider; any non-zero tip fills
            // the tip field.
            if (null != tipAmount && 0 != tipAmount.getAmount()) {
                final TextView tipTextView = view.findViewById(R.id.levelup_receipt_tip_amount);
                tipTextView.setText(tipAmount.getFormattedAmountWithCurrencySymbol(requireContext()));
            } else {
                final View tipRow = LayoutUtil.findView(view, R.id.levelup_receipt_tip_row);
                tipRow.setVisibility(View.GONE);
                LayoutUtil.findView(view, R.id.levelup_receipt_tip_divider).setVisibility(View.GONE);
            }

            final TextView totalSpentView = view.findViewById(R.id.levelup_receipt_total_spent);
            totalSpentView.setText(
                    displayBalanceAmount.getFormattedAmountWithCurrencySymbol(requireContext()));

            // A non-null bundle close time marks the order as charged later.
            final boolean chargedLater = null != order.getBundleClosedAt();
            final boolean loyaltyOnlyOrder = order.isLoyaltyOnlyOrder();
            // Charge rows apply only to a non-zero balance on an order that is not loyalty-only.
            // In the charged-later case the charged-to-card caption gets the formatted price and
            // the charged-later row and divider are hidden; otherwise the charged-to-card row and
            // divider are hidden. Any other order hides all four views.
            if (0 != displayBalanceAmount.getAmount() && !loyaltyOnlyOrder) {
                if (chargedLater) {
                    final String price = displayBalanceAmount.getFormattedAmountWithCurrencySymbol(
                            requireContext());

                    final TextView chargeLaterTextView = LayoutUtil.findView(view,
                            R.id.levelup_receipt_charged_to_card);
                    chargeLaterTextView.setText(
                            getString(R.string.levelup_receipt_charged_to_card_format, price));
                    LayoutUtil.findView(view, R.id.levelup_receipt_charged_later_to_card_divider)
                            .setVisibility(View.GONE);
                    LayoutUtil.findView(view, R.id.levelup_receipt_charged_later_to_card_row)
                            .setVisibility(View.GONE);
                } else {
                    LayoutUtil.findView(view, R.id.levelup_receipt_charged_to_card_divider)
                            .setVisibility(View.GONE);
                    LayoutUtil.findView(view, R.id.levelup_receipt_charged_to_card_row)
                            .setVisibility(View.GONE);
                }
            } else {
                LayoutUtil.findView(view, R.id.levelup_receipt_charged_to_card_row)
                        .setVisibility(View.GONE);
                LayoutUtil.findView(view, R.id.levelup_receipt_charged_to_card_divider)
                        .setVisibility(View.GONE);
                LayoutUtil.findView(view, R.id.levelup_receipt_charged_later_to_card_row)
                        .setVisibility(View.GONE);
                LayoutUtil.findView(view, R.id.levelup_receipt_charged_later_to_card_divider)
                        .setVisibility(View.GONE);
            }

            final MonetaryValue creditAppliedAmount = order.getCreditAppliedAmount();
            // Credit rows apply only when the applied credit is present and non-zero; otherwise
            // both credit rows and their dividers are hidden.
            if (null != creditAppliedAmount && 0 != creditAppliedAmount.getAmount()) {
                final TextView creditAppliedTextView = view.findViewById(R.id.levelup_receipt_credit_applied);
                String amountWithPrefix = getString(R.string.levelup_credit_prefix) + " ";
                final String amount =
                        creditAppliedAmount.getFormattedAmountWithCurrencySymbol(requireContext());
                amountWithPrefix = amountWithPrefix + amount;
                creditAppliedTextView.setText(amountWithPrefix);

                TextView creditUsedTextView =  LayoutUtil.findView(view, R.id.levelup_receipt_credit_used_caption);

                // With a zero balance the caption names the app as having paid; otherwise it
                // reports the applied credit amount.
                if (0 == displayBalanceAmount.getAmount()) {
                    creditUsedTextView.setText(getString(R.string.levelup_receipt_levelup_credit_paid_format, getString(R.string.app_name)));
                } else {
                    creditUsedTextView.setText(getString(R.string.levelup_receipt_credit_used_format, amount));
                }
            } else {
                LayoutUtil.findView(view, R.id.levelup_receipt_credit_used_divider)
                        .setVisibility(View.GONE);
                LayoutUtil.findView(view, R.id.levelup_receipt_credit_used_row).setVisibility(View.GONE);
                LayoutUtil.findView(view,R.id.levelup_receipt_credit_applied_row).setVisibility(View.GONE);
                LayoutUtil.findView(view, R.id.levelup_receipt_credit_applied_divider).setVisibility(View.GONE);
            }

            MonetaryValue earnedCredit = order.getCreditEarnedAmount() != null ? order.getCreditEarnedAmount() : null;
            
            // The earned rows are set visible explicitly, so they show only for a non-zero earned
            // amount; the merchant name falls back to the app name.
            if (null != earnedCredit && 0 != earnedCredit.getAmount()) {
                final String credit =
                        earnedCredit.getFormattedAmountWithCurrencySymbol(requireContext());

                String merchantName = order.getMerchantName() != null ? order.getMerchantName() : getString(R.string.app_name);

                TextView tv = LayoutUtil.findView(view, R.id.levelup_receipt_loyalty_earned_caption);
                tv.setText(String.format(getString(R.string.levelup_receipt_loyalty_earned_format), credit, merchantName));
                    LayoutUtil.findView(view, R.id.levelup_receipt_loyalty_earned_row).setVisibility(View.VISIBLE);
                    LayoutUtil.findView(view, R.id.levelup_receipt_loyalty_earned_divider).setVisibility(View.VISIBLE);

            } else {
                LayoutUtil.findView(view, R.id.levelup_receipt_loyalty_earned_row).setVisibility(View.GONE);
                LayoutUtil.findView(view, R.id.levelup_receipt_loyalty_earned_divider).setVisibility(View.GONE);
            }

            // A refund time marks the order as refunded, and the text then shows the order's total
            // amount; a missing total hides the refund line as for an unrefunded order.
            final boolean refunded = null != order.getRefundedAt();
            final MonetaryValue refundAmount = order.getTotalAmount();
            final TextView refundInfo = view.findViewById(R.id.levelup_receipt_refunded);
            if (refunded && null != refundAmount) {
                refundInfo.setVisibility(View.VISIBLE);
                refundInfo.setText(getString(R.string.levelup_receipt_refunded,
                        refundAmount.getFormattedAmountWithCurrencySymbol(requireContext())));
            } else {
                refundInfo.setVisibility(View.GONE);
            }

            // Show the contribution only when a positive amount was contributed.
            if (null != order) {
                // Zero and negative contributions count as none and hide both the field and its
                // divider.
                final MonetaryValue contributionAmount = order.getContributionAmount();
                final boolean hasContribution =
                        null != contributionAmount && 0 < contributionAmount.getAmount();
                if (hasContribution && null != contributionAmount) {
                    final TextView contributionView =
                            view.findViewById(R.id.levelup_receipt_contribution);
                    contributionView.setText(
                            contributionAmount.getFormattedAmountWithCurrencySymbol(requireContext()));
                }
                view.findViewById(R.id.levelup_receipt_contribution_container)
                        .setVisibility(hasContribution ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.levelup_receipt_contribution_divider)
                        .setVisibility(hasContribution ? View.VISIBLE : View.GONE);
            }

            // The address overlay and the location photo both need the location id; without it the
            // image view keeps its layout content.
            if (null != order.getLocationWebServiceId()) {
                ((WebImageViewWithOverlay) view.findViewById(R.id.levelup_receipt_webimageview))
                        .setOverlayText1(getString(R.string.levelup_receipt_address_format,
                                order.getLocationStreetAddress(), order.getLocationLocality(),
                                order.getLocationRegion(), order.getLocationPostalCode()));
                // The photo URL is taken from the built API request and fetched through the image
                // loader from onCreate; if the request cannot be built the image stays unset.
                try {
                    ApiRequest apiRequest =
                            new LocationImageRequestFactory(requireContext())
                                    .buildLocationImageRequest(requireContext(),
                                            order.getLocationWebServiceId());
                    String picUrl = apiRequest.getUrl().toString();
                    ((WebImageViewWithOverlay) view.findViewById(R.id.levelup_receipt_webimageview)).getWebImageView()
                            .setImageUrl(picUrl, mImageLoader);
                } catch (ApiRequest.ApiRequestException ignored) {
                    // The location image is left unset.
                }
            }

            if (null != order.getMerchantWebServiceId()) {
                Long merchantWebServiceId = order.getMerchantWebServiceId();

                // The merchant loader receives the fragment arguments, and its callbacks receive
                // this fragment along with the merchant id.
                getLoaderManager().
                    initLoader(LOADER_MERCHANT_ID, getArguments(),
                            new MerchantLoaderCallbacks(AbstractReceiptFragment.this, merchantWebServiceId));

                final Context context = requireContext();
                final FragmentManager fragmentManager = requireFragmentManager();

                final ApiRequest apiRequest =
                        new LoyaltyRequestFactory(context, new RequestConfig())
                                .buildLoyaltyRequest(merchantWebServiceId);

                // The loyalty request runs in a worker fragment added with state loss allowed, so
                // it can still be added after the fragment's state was saved; the loyalty content
                // URI and a merchant_id selection for this merchant are passed with it.
                LevelUpWorkerFragment.showAllowingStateLoss(fragmentManager, apiRequest,
                        new LoyaltyRefreshCallback(apiRequest,
                                LoyaltyRefreshCallback.class.getName()),
                        LoyaltyContract.getContentUri(context),
                        String.format(Locale.US, "%s = ?",
                                "merchant_id"), new String[] {
                                merchantWebServiceId.toString()});
            }

            // Reached for every non-null order, so the receipt appears even when no merchant or
            // location data exists.
            setContentShown(true);
        }

        /**
         * The views keep the last bound order when the loader is reset.
         */
        @Override
        public void onLoaderReset(final Loader<Order> loader) {
            // no-op
        }
    }
}
