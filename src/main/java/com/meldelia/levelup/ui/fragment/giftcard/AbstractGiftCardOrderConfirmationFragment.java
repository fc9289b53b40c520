package com.meldelia.levelup.ui.fragment.giftcard;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.GiftCardOrderRequest;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.text.TextFormatter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Displays information about a gift card order and asks for user confirmation.
 */
public abstract class AbstractGiftCardOrderConfirmationFragment extends Fragment {

    // region Instance Variables

    private static final String giftCardValueOrderArg = ExtraKeys.argumentKey(AbstractGiftCardOrderConfirmationFragment.class, "mGiftCardValueOrder");

    private static final String merchantNameArg = ExtraKeys.argumentKey(AbstractGiftCardOrderConfirmationFragment.class, "mMerchantName");

    private GiftCardValueOrder giftCardValueOrder;

    private String merchantName;

    // endregion

    /**
     * Put arguments for this fragment in {@code args}, which can be supplied to
     * {@link #setArguments(Bundle)}. Typically this is passed to the
     * constructor of the implementation.
     *
     * @param args the arguments bundle
     * @param giftCardValueOrder gift card value order to pass to the fragment
     * @param merchantName name of the merchant
     */
    public final void putOrderArguments(@NonNull final Bundle args,
            @NonNull final GiftCardValueOrder giftCardValueOrder,
            @NonNull final String merchantName) {
        // The bundle is attached before it is filled, so the entries land in the same object this
        // fragment holds as its arguments rather than in a copy taken at call time.
        super.setArguments(args);
        args.putParcelable(giftCardValueOrderArg, giftCardValueOrder);
        args.putString(merchantNameArg, merchantName);
    }

    // region Lifecycle

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // Both values are read only from the arguments, never from saved state; if
        // putOrderArguments was not called, getArguments() returns null and this line throws.
        giftCardValueOrder = args.getParcelable(giftCardValueOrderArg);
        merchantName = args.getString(merchantNameArg);
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_gift_card_order_confirmation,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The result is discarded, so this only fails fast if the terms view is absent from the
        // layout.
        LayoutUtil.findView(view, R.id.levelup_terms_and_conditions);

        final TextView amountView =
                LayoutUtil.findView(view, R.id.levelup_gift_card_amount);
        amountView.setText(giftCardValueOrder.getValueAmount().getFormattedAmountWithCurrencySymbol(
                requireContext()));

        final TextView toView = LayoutUtil.findView(view, android.R.id.text1);
        final CharSequence toText;
        // With a recipient name and email, both are shown; otherwise the one given, as the
        // success screen names the recipient.
        if (null != giftCardValueOrder.getRecipientName()
                && null != giftCardValueOrder.getRecipientEmail()) {
            toText = formatHtml(
                    R.string.levelup_gift_card_order_confirmation_to_name_and_email_html_format,
                    giftCardValueOrder.getRecipientName(), giftCardValueOrder.getRecipientEmail());
        } else {
            toText = formatHtml(
                    R.string.levelup_gift_card_order_confirmation_to_email_html_format,
                    null != giftCardValueOrder.getRecipientEmail()
                            ? giftCardValueOrder.getRecipientEmail()
                            : giftCardValueOrder.getRecipientName());
        }
        toView.setText(toText);

        final TextView atView = LayoutUtil.findView(view, android.R.id.text2);
        atView.setText(formatHtml(
                R.string.levelup_gift_card_order_confirmation_at_html_format, merchantName));

        final TextView messageView = LayoutUtil.findView(view, android.R.id.message);
        final CharSequence messageText;
        // A missing message still uses the same format, filled with the localized "none" text, so
        // the layout always shows a message line.
        if (null != giftCardValueOrder.getRecipientMessage()) {
            messageText = formatHtml(
                    R.string.levelup_gift_card_order_confirmation_message_html_format,
                    giftCardValueOrder.getRecipientMessage());
        } else {
            messageText = formatHtml(
                    R.string.levelup_gift_card_order_confirmation_message_html_format,
                    getString(
                            R.string.levelup_gift_card_order_confirmation_message_none));
        }
        messageView.setText(messageText);

        final View placeOrderButton = LayoutUtil.findView(view, android.R.id.button1);
        placeOrderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(@NonNull final View view) {
                // The request is built on each click, so a repeated tap starts a second order
                // request.
                final ApiRequest request =
                        new GiftCardOrderRequest(requireContext(),
                                new RequestConfig()).createRequest(giftCardValueOrder);

                // The callback is parcelable and looked up by tag, so the result can still be
                // delivered after this fragment or its activity is recreated; it finds the
                // fragment again by class-name tag instead of holding a reference.
                LevelUpWorkerFragment.show(requireFragmentManager(), request,
                        new GiftCardOrderRequestCallback(request,
                                GiftCardOrderRequestCallback.class.getName()));
            }
        });
    }

    // endregion

    /**
     * Separates HTML formatting (includes field escaping/newline handling) from
     * {@link String#format(String, Object...)}.
     *
     * @param formatResId string resource to use as format
     * @param args format arguments
     * @return HTML formatted string
     */
    private CharSequence formatHtml(@StringRes final int formatResId, @NonNull final String... args) {
        // Each argument is HTML-escaped before it is substituted, so user text such as "a<b" shows
        // literally instead of being parsed as markup; newlines become <br/> because HTML
        // collapses them. Example: "Hi & bye\nBob" becomes "Hi &amp; bye<br/>Bob".
        final Object[] escapedArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++ ) {
            escapedArgs[i] = TextUtils.htmlEncode(args[i]).replace("\n", "<br/>");
        }
        return TextFormatter.fromHtml(getString(formatResId, escapedArgs));
    }

    // region Callbacks

    /**
     * Called after {@code order} was confirmed by the server. The user should
     * be informed of the status of the order.
     *
     * <p class="note">Note: the caller should check {@link #isResumed()} to
     * verify that the user should receive action feedback.
     *
     * @param order the order placed
     * @param merchantName the merchant name to display to the user
     */
    protected abstract void onOrderConfirmed(@NonNull final GiftCardValueOrder order,
            @NonNull final String merchantName);

    /**
     * Called after the request failed with a server error. The user should be
     * informed that the order failed to go through.
     *
     * <p class="note">Note: the caller should check {@link #isResumed()} to
     * verify that the user should receive action feedback.
     *
     * @param response the failure response
     */
    protected abstract void onOrderFailed(@NonNull final ApiResponse response);

    // endregion

    /* package */static final class GiftCardOrderRequestCallback
            extends AbstractRetryingRefreshCallback<Parcelable> {

        /**
         * CREATOR for this request callback.
         */
        public static final Creator<GiftCardOrderRequestCallback> CREATOR =
                newCreator(GiftCardOrderRequestCallback.class);

        /**
         * Constructor.
         *
         * @param request the request to attach
         * @param tag tag to identify callback
         */
        public GiftCardOrderRequestCallback(@NonNull final ApiRequest request, @NonNull final String tag) {
            // The third argument is passed as false; its meaning is defined by
            // AbstractRetryingRefreshCallback.
            super(request, tag, false);
        }

        /**
         * {@link Parcel} constructor.
         *
         * @param in the parcel to read from
         */
        public GiftCardOrderRequestCallback(@NonNull final Parcel in) {
            super(in);
        }

        // region Callback Methods

        @Override
        public void onRequestStarted(@NonNull final FragmentActivity activity) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Only one progress dialog is shown; a restarted request reuses the one already tagged
            // instead of stacking a second.
            if (fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName()) == null) {
                ProgressDialogFragment
                        .newInstance(R.string.levelup_progress_dialog_default_text)
                        .show(fragmentManager, ProgressDialogFragment.class.getName());
            }
        }

        @Override
        public void onRequestFinished(@NonNull final FragmentActivity activity) {
            ProgressDialogFragment.dismiss(activity.getSupportFragmentManager());
        }

        @Override
        public void onError(@NonNull final FragmentActivity activity, @NonNull final ApiResponse response,
                final boolean alarmSet) {
            // Only server errors reach the subclass as an order failure; all other errors fall
            // through to the base class's retrying handling.
            if (response.errorCode == ErrorCode.ERROR_SERVER) {
                final AbstractGiftCardOrderConfirmationFragment fragment = getOrderFragment(activity);

                // The fragment is null when it is no longer in the activity under its class-name
                // tag, and then the result is dropped.
                if (fragment != null) {
                    fragment.onOrderFailed(response);
                }
            } else {
                super.onError(activity, response, alarmSet);
            }
        }

        @Override
        public void onSuccess(@NonNull final FragmentActivity activity, @Nullable final Parcelable response) {
            final AbstractGiftCardOrderConfirmationFragment fragment = getOrderFragment(activity);

            if (fragment != null) {
                // The order and merchant name are taken from the fragment's own fields, not the
                // response, which is ignored.
                fragment.onOrderConfirmed(fragment.giftCardValueOrder, fragment.merchantName);
            }
        }

        // endregion

        @Nullable
        private static AbstractGiftCardOrderConfirmationFragment getOrderFragment(
                @NonNull final FragmentActivity activity) {
            // This only works if the concrete fragment was added with
            // AbstractGiftCardOrderConfirmationFragment's class name as its tag; any other tag
            // returns null.
            return (AbstractGiftCardOrderConfirmationFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(AbstractGiftCardOrderConfirmationFragment.class.getName());
        }

    }

}
