package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.factory.cursor.PaymentTokenCursorFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;
import com.meldelia.levelup.core.storage.provider.RecentlyCompletedOrderColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.ReadyTimeFormatter;
import com.meldelia.levelup.ui.loader.cursor.AbstractCursorLoaderCallbacks;

import java.util.Date;

/**
 * Responsible for displaying a message on the payment token screen based on various criteria
 * (recent orders, payment token messages, order-ahead completions, etc.).
 */
public class PaymentTokenMessageFragment extends Fragment {

    /**
     * The message types that can be displayed.
     */
    /* package */enum MessageType {

        /**
         * This message is a payment token message.
         */
        PAYMENT_TOKEN,

        /**
         * This message is a recent order (i.e., I just paid).
         */
        RECENT_ORDER,

        /**
         * This message is about a currently open pending order.
         */
        PENDING_ORDER
    }

    /**
     * The payment token loader.
     */
    private static final int paymentTokenLoaderId = IdGenerator.nextId();

    /**
     * The recent order loader.
     */
    private static final int recentOrderLoaderId = IdGenerator.nextId();

    /**
     * The order ahead configuration loader.
     */
    /* package */static final int orderAheadConfigLoaderId = IdGenerator.nextId();

    /**
     * A convenience no op Animation Listener.
     */
    private static class NoOpAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(final Animation animation) {
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }

        @Override
        public void onAnimationStart(final Animation animation) {
        }
    }

    /**
     * The message that should be hidden/shown.
     */
    /* package */TextView messageView;

    /**
     * The current payment token.
     */
    /* package */PaymentToken paymentToken;

    /**
     * The most recent order to be completed.
     */
    /* package */RecentlyCompletedOrder recentOrder;

    /**
     * The Order Completion URL
     */
    /* package */String orderCompletionUrl;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_payment_token_message, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (TextView) LayoutUtil.findView(view, R.id.levelup_payment_token_message);
        messageView.setOnClickListener(new PaymentTokenMessageClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        final LoaderManager loaderManager = getLoaderManager();
        // Loaders start in onResume, so each resume reconnects to the same ids; all three ids come
        // from IdGenerator so they never collide within this fragment.
        loaderManager.initLoader(paymentTokenLoaderId, null, new PaymentTokenLoader(getActivity()));

        // The recent-order and order-ahead loaders run only when the order-ahead resource flag is
        // on; otherwise only the payment token can supply a message.
        if (getResources().getBoolean(R.bool.levelup_is_order_ahead_enabled)) {
            // If order ahead is enabled, then start some loaders.
            loaderManager.initLoader(recentOrderLoaderId, null, new RecentOrderLoader(getActivity()));
            loaderManager
                    .initLoader(orderAheadConfigLoaderId, null, new OrderAheadConfigLoader(getActivity()));
        }
    }

    /**
     * Updates the payment token message views based on {@link #paymentToken} and {@link #recentOrder}.
     */
    @SuppressWarnings("deprecation")
    protected final void updateMessage() {
        // Null stays the result when there is neither a recent order nor a token message, which
        // later hides the view.
        String message = null;

        // A recent order takes priority over the payment token message.
        if (recentOrder != null) {
            final Date readyTime = new Date(recentOrder.getReadyTime());

            String formattedReadyTime = getString(
                    R.string.levelup_order_ahead_completed_order_ready_time_asap);
            // A ready time of -1 means no set time, so the ASAP string is kept instead of a
            // formatted date.
            if (recentOrder.getReadyTime() != -1L) {
                formattedReadyTime = ReadyTimeFormatter.format(getResources(), readyTime, false);
            }

            message = getString(R.string.levelup_code_screen_recent_order_message,
                    recentOrder.getOrderNumber(), formattedReadyTime);
        } else if ((paymentToken != null) && !TextUtils.isEmpty(paymentToken.getMessage())) {

            // A non-empty override string replaces the token's own message; the token text is used
            // only when the override resource is empty.
            message = getString(R.string.levelup_code_screen_payment_message_override);

            if (TextUtils.isEmpty(message)) {
                message = paymentToken.getMessage();
            }
        }

        messageView.setText(message);

        // Boolean that determines if the Message View has a Clickable Action (ie: Order
        // details or Recent
        // Orders)
        boolean isLinkEnabled = messageView.getTag() == MessageType.RECENT_ORDER
                || orderCompletionUrl != null;

        // The arrow shows only when the view is tagged as a recent order or an order completion
        // URL is set, since those are the cases with a click action.
        if (isLinkEnabled) {
            final Drawable arrow = AppCompatResources
                    .getDrawable(requireActivity(), R.drawable.btn_recent_order_arrow);
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        } else {
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Visibility is driven by the message text alone; the animation runs only when the shown
        // state must change, so repeated calls with the same state do nothing visible.
        final boolean hide = TextUtils.isEmpty(message);
        final boolean isShowing = messageView.getVisibility() == View.VISIBLE;

        if (hide && isShowing) {
            // Slide up if there is no message and the view is currently shown.
            final Animation animation = AnimationUtils.loadAnimation(requireActivity(),
                    R.anim.levelup_payment_message_slide_up);
            // GONE is set after the slide-up ends so the animation stays visible; setting it first
            // would cut it off.
            animation.setAnimationListener(new NoOpAnimationListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    messageView.setVisibility(View.GONE);
                }
            });
            messageView.startAnimation(animation);
        } else if (!hide && !isShowing) {
            // Slide down if there is a message and currently isNotShowing
            showMessage();
        }
    }

    /**
     * Shows the payment message view with the slide down animation.
     */
    protected final void showMessage() {
        final Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.levelup_payment_message_slide_down);
        // The view must be VISIBLE before the animation starts or the slide-down would not be
        // seen.
        messageView.setVisibility(View.VISIBLE);
        messageView.startAnimation(animation);
    }

    /**
     * Loads the {@link PaymentToken}.
     */
    final class PaymentTokenLoader extends AbstractCursorLoaderCallbacks {

        /**
         * Instantiates a new payment token loader.
         *
         * @param activity the activity
         */
        PaymentTokenLoader(final Activity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public final Uri getContentUri() {
            return PaymentTokenProvider.getContentUri(context);
        }

        @Nullable
        @Override
        public final Object loadFromCursor(@NonNull final Cursor cursor) {
            return new PaymentTokenCursorFactory(context).from(cursor);
        }

        @Override
        public final void onModelLoaded(@Nullable final Object data) {
            final PaymentToken newToken = (PaymentToken) data;

            // Once an order completion URL or a recent order is present, token updates no longer
            // overwrite the message.
            final boolean shouldHideMessage = orderCompletionUrl != null || recentOrder != null;

            // The message is refreshed when the token changed or still carries a message; an
            // unchanged token with an empty message is ignored. A null result from the factory
            // would fail here.
            if (!shouldHideMessage && (!newToken.equals(paymentToken)
                    || !TextUtils.isEmpty(newToken.getMessage()))) {
                paymentToken = newToken;
                messageView.setTag(MessageType.PAYMENT_TOKEN);
                updateMessage();
            }
        }
    }

    /**
     * Loads the {@link RecentlyCompletedOrder}.
     */
    final class RecentOrderLoader extends AbstractCursorLoaderCallbacks {

        /**
         * Instantiates a new recent order loader.
         *
         * @param activity the activity
         */
        RecentOrderLoader(final Activity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public final Uri getContentUri() {
            return RecentlyCompletedOrderColumns.getContentUri(context);
        }

        @Nullable
        @Override
        public final Object loadFromCursor(@NonNull final Cursor cursor) {
            return RecentlyCompletedOrderColumns.fromCursor(cursor);
        }

        @Override
        public final void onModelLoaded(@Nullable final Object data) {
            final RecentlyCompletedOrder tempRecentOrder = (RecentlyCompletedOrder) data;

            // A recent order replaces the message only when it is still recent and no order
            // completion URL has been loaded, so a pending order message keeps priority.
            if (tempRecentOrder.isRecent() && orderCompletionUrl == null) {
                recentOrder = tempRecentOrder;
                messageView.setTag(MessageType.RECENT_ORDER);
                updateMessage();
            }
        }
    }

    /**
     * Loads the {@link OrderAheadConfiguration}.
     */
    final class OrderAheadConfigLoader extends AbstractCursorLoaderCallbacks {

        /**
         * Instantiates a new order ahead configuration loader.
         *
         * @param activity the activity
         */
        OrderAheadConfigLoader(final Activity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public final Uri getContentUri() {
            return OrderAheadConfigurationProvider.getContentUri(context);
        }

        @Nullable
        @Override
        public final Object loadFromCursor(@NonNull final Cursor cursor) {
            return new OrderAheadConfigurationCursorFactory(context).from(cursor);
        }

        @Override
        public final void onModelLoaded(@Nullable final Object data) {
            final OrderAheadConfiguration tempOrderAheadConfiguration = (OrderAheadConfiguration) data;

            final String pendingOrderCompleteMessageUrl = tempOrderAheadConfiguration
                    .getOrderCompletionUrl();

            // The pending-order message bypasses updateMessage and sets the text directly, then
            // always plays the slide-down even if the view is already shown.
            if (pendingOrderCompleteMessageUrl != null) {
                orderCompletionUrl = tempOrderAheadConfiguration.getOrderCompletionUrl();
                messageView.setTag(MessageType.PENDING_ORDER);
                messageView.setText(R.string.levelup_code_screen_recent_order_top_for_details);
                showMessage();
            }
        }
    }
}
