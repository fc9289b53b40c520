/*
 * Shows a processing screen while an order completes, with OrderStatusPresenter driving the flow
 * and this activity serving as its view. onCreate builds the presenter from the order use cases
 * and the phone number and launch mode taken from the intent. onResume attaches this activity to
 * the presenter and adds the processing fragment if it is not already there. In order-ahead mode
 * it then waits for an order status before loading the completed order; in any other mode it loads
 * the completed order at once. onPause unsubscribes both loaders. The presenter's results end in
 * the completed order screen, an error screen, a cancelled result or the main menu, and the error
 * and retry UI is reached through the processing fragment, found by its tag.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.order.LocationRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.orderahead.factory.OrderAheadUseCases;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.orderahead.ProcessingOrderFragment;
import com.meldelia.levelup.ui.fragment.orderahead.ProcessingOrderRetryClickListener;
import com.meldelia.levelup.ui.locations.OrderMode;
import com.meldelia.levelup.ui.locations.OrderStatusPresenter;
import com.meldelia.levelup.ui.locations.OrderStatusSubscriber;
import com.meldelia.levelup.ui.orderahead.view.OrderStatusView;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import java.util.ArrayList;

/**
 * This activity is responsible for presenting the screen while the order is processing.
 */
public class ProcessOrderActivity extends BaseNavigationActivity implements OrderStatusView {

    /** Param used to indicate source of this activity's start. */
    private static final String launchSourceExtra =
            ExtraKeys.argumentKey(ProcessOrderActivity.class, "launchSource");

    /** Param used to pass the phone number. */
    private static final String phoneNumberExtra =
            ExtraKeys.argumentKey(ProcessOrderActivity.class, "phoneNumber");

    /** Tag used to access the ProcessingOrderFragment. */
    private static final String processingFragmentTag = ProcessingOrderFragment.class.getName();

    /**
     * Built in onCreate, then used in onResume and onPause and handed to each processing fragment.
     */
    private OrderStatusPresenter orderPresenter;

    /**
     * Callers set these extras on the launch intent before starting this activity; onCreate reads
     * them back.
     */
    public static void putLaunchSource(final Intent launchIntent, final OrderMode launchSource) {
        launchIntent.putExtra(launchSourceExtra, launchSource);
    }

    public static void putPhoneNumber(final Intent launchIntent, final String phoneNumber) {
        launchIntent.putExtra(phoneNumberExtra, phoneNumber);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_process_order);

        final OrderAheadUseCases usecases = new OrderAheadUseCases(
                new OrderAheadRepository(this),
                new LocationRepository(this)
        );

        // Null if the caller never set it; the mode check in onResume then falls through to the
        // pay path.
        final OrderMode launchSource = (OrderMode) getIntent().getSerializableExtra(launchSourceExtra);
        final String phoneNumber = getIntent().getStringExtra(phoneNumberExtra);

        orderPresenter = new OrderStatusPresenter(usecases, phoneNumber, launchSource);
    }


    @Override
    public void onResume() {
        super.onResume();

        final OrderStatusPresenter presenter = orderPresenter;
        // Set again on every resume, because the presenter reports back through presenterView.
        presenter.presenterView = this;
        // Only ORDER_AHEAD waits for a status; any other mode, including null, takes the pay path
        // below.
        if (presenter.mode == OrderMode.ORDER_AHEAD) {
            // showProcessingFragment adds a new fragment each time, so this check keeps each
            // resume from stacking another one.
            if (!presenter.presenterView.isProcessingShown()) {
                presenter.presenterView.showOrderAheadProcessingMessages();
            }
            // Each status the loader emits triggers a load of the completed order; if no
            // processing fragment is present by then, the pay message set is shown.
            presenter.orderStatusLoader.subscribe(new OrderStatusSubscriber(presenter) {
                @Override public void onNext(final OrderStatus status) {
                    if (!ProcessOrderActivity.this.isProcessingShown()) {
                        ProcessOrderActivity.this.showPayProcessingMessages();
                    }
                    presenter.loadCompletedOrder();
                }
            });
        } else {
            if (!presenter.presenterView.isProcessingShown()) {
                presenter.presenterView.showPayProcessingMessages();
            }
            presenter.loadCompletedOrder();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        final OrderStatusPresenter presenter = orderPresenter;
        // Stops both loaders so that no results reach the activity while it is paused; onResume
        // subscribes or loads again.
        presenter.orderStatusLoader.unsubscribe();
        presenter.completedOrderLoader.unsubscribe();
    }

    @Override
    public final void showPayProcessingMessages() {
        // Pay mode: uses the pay screen's message and duration arrays.
        showProcessingFragment(R.array.levelup_pay_screen_processing_order_messages,
                R.array.levelup_pay_screen_processing_order_message_durations);
    }

    @Override
    public final void showOrderAheadProcessingMessages() {
        // Order-ahead mode: uses the order-ahead message and duration arrays.
        showProcessingFragment(R.array.levelup_order_ahead_processing_order_messages,
                R.array.levelup_order_ahead_processing_order_message_durations);
    }

    /**
     * super is not called, so Back only shows a toast and never leaves this screen while the order
     * is processing.
     */
    @Override public void onBackPressed() {
        final Context context = getApplicationContext();

        Toast.makeText(
                context,
                R.string.levelup_order_ahead_processing_order_back_button_toast,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows (or updates) the default "order processing" screen.
     *
     * @param assetResId the resource ID of the R.array.levelup_pay_screen_processing_order_messages
     *         or R.array.levelup_order_ahead_processing_order_messages array, depending on the
     *         payment mode
     * @param durationResId the resource ID of the
     *         R.array.levelup_pay_screen_processing_order_message_durations
     *         or R.array.levelup_order_ahead_processing_order_message_durations array, depending
     *         on the payment mode
     */
    private void showProcessingFragment(
            final int assetResId,
            final int durationResId
    ) {
        // The fragment slides up when added and slides down when removed.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.levelup_window_slide_up,
                R.anim.levelup_window_slide_down);

        final ProcessingOrderFragment fragment = new ProcessingOrderFragment();

        // The presenter is set on the instance rather than in the arguments, so a re-created
        // fragment would not have it.
        fragment.orderAheadFlow = orderPresenter;

        // Message looping, message values, and logo is configured in ProcessingOrderFragment
        final Bundle args = new Bundle();
        ProcessingOrderFragment.putMessageArgs(args, assetResId, durationResId);
        ProcessingOrderFragment.putMessageLoopType(
                args, getResources().getInteger(R.integer.levelup_processing_order_message_loop_type));
        fragment.setArguments(args);
        // Added under processingFragmentTag so that findProcessingFragment, and therefore
        // isProcessingShown, can see it.
        transaction.add(R.id.levelup_activity_content, fragment, processingFragmentTag);

        transaction.commit();
    }

    @Override
    public final void hideError() {
        // Does nothing when there is no fragment or when the network message is already hidden.
        final ProcessingOrderFragment fragment = findProcessingFragment();
        if (null != fragment) {
            if (fragment.isNetworkMessageVisible()) {
                final TextView networkMessageText = fragment.networkMessageText;
                final Context context = fragment.getContext();
                final Animation animation =
                        AnimationUtils.loadAnimation(context, R.anim.levelup_window_slide_down);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation started) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation ended) {
                        // The text is set to GONE only when the slide-down ends, so it stays
                        // visible for the whole animation.
                        networkMessageText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation repeated) {
                    }
                });
                ProcessingOrderFragment.startAnimation(networkMessageText, animation);
            }
        }
    }

    @Override
    public final boolean isProcessingShown() {
        // True once a processing fragment has been added under the tag and is still in the
        // fragment manager.
        return null != findProcessingFragment();
    }

    @Override
    public final void showNetworkError() {
        final ProcessingOrderFragment fragment = findProcessingFragment();
        if (null != fragment) {
            // Animates only when the message is hidden, so repeated errors do not replay the
            // slide-up.
            if (!fragment.isNetworkMessageVisible()) {
                fragment.networkMessageText.setVisibility(View.VISIBLE);
                fragment.startAnimationById(fragment.networkMessageText,
                        R.anim.levelup_window_slide_up);
            }
        }
        // The dismiss button lets the user leave while the network is down.
        showRetryButton();
    }

    private void showRetryButton() {
        // Does nothing if no processing fragment exists.
        final ProcessingOrderFragment fragment = findProcessingFragment();
        if (null != fragment) {
            final View.OnClickListener retryClickListener =
                    new ProcessingOrderRetryClickListener(fragment);
            // Replaces whatever click handler the dismiss button had with the retry listener built
            // from this fragment.
            fragment.dismissButton.setOnClickListener(retryClickListener);
            fragment.dismissButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showCompletedOrder(final CompletedOrder order) {
        final String orderDetailTitle = getString(R.string.levelup_activity_completed_order);
        // The intent is resolved from the activity title string, and the completed order is added
        // as an extra.
        final Intent intent = ActivityIntents.createIntent(this, orderDetailTitle);
        CompletedOrderActivity.putCompletedOrder(intent, order);
        TaskStackBuilder taskStack = TaskStackBuilder.create(this);
        // Adds the intent's declared parent activities ahead of it, so Back from the completed
        // order goes to its parent and not to this screen.
        taskStack.addNextIntentWithParentStack(intent);
        // TaskStackBuilder starts the stack as a new task that clears the current one.
        taskStack.startActivities((Bundle) null);
    }

    @Override
    public final void showPayScreenError(final String msg) {
        final Intent reviewOrderIntent;
        // The resource flag picks the target screen; only the review-order path replaces a null
        // message with a default text, while the order-ahead path passes it on unchanged.
        if (getResources().getBoolean(R.bool.levelup_enable_review_order_activity)) {
            reviewOrderIntent =
                    ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_review_order);
            ReviewOrderActivity.putErrorMessage(reviewOrderIntent,
                    null == msg ? "Something went wrong" : msg);

        } else {
            reviewOrderIntent =
                    ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_order_ahead);

            OrderAheadActivity.putReviewOrderError(reviewOrderIntent, msg);
        }

        // Starts the error screen, then finishes, so this screen is not left underneath it.
        startActivity(reviewOrderIntent);
        finish();
    }

    @Override
    public final void showOrderAheadError(final String message) {
        // Unlike showPayScreenError, this starts nothing; the error goes back to the caller in a
        // cancelled result intent.
        final Intent result = new Intent();
        if (getResources().getBoolean(R.bool.levelup_enable_review_order_activity)) {
            ReviewOrderActivity.putErrorMessage(result,
                    null == message ? "Something went wrong" : message);
        } else {
            OrderAheadActivity.putReviewOrderError(result, message);
        }

        setResult(Activity.RESULT_CANCELED, result);
        finish();
    }

    @Override
    public final void onProcessingOrderClosed() {
        final Intent exitToMainMenu =
                ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_main);
        // A single-intent stack: the main menu becomes the root of a fresh task, replacing this
        // screen's task.
        TaskStackBuilder.create(this)
                .addNextIntent(exitToMainMenu)
                .startActivities((Bundle) null);
    }

    @Override
    public final void clearCart() {
        // Clear the cart and reset the order-ahead configuration.
        Uri cartUri = OrderAheadCartItemProvider.getContentUri(this);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Deletes every cart row in one batch.
        ops.add(ContentProviderOperation.newDelete(cartUri).build());
        // The delete is applied against the cart URI's authority.
        ContentOperations.applyBatch(this, cartUri.getAuthority(), ops);

        OrderAheadConfigurationProvider.Builder builder =
                new OrderAheadConfigurationProvider.Builder();
        // Reset values: no cart location, the default tip from resources, no ready time and no
        // special instructions; the casts pick the setter overloads for the null arguments.
        builder.setCartLocationId((Long) null)
                .setTipPercent(getResources().getInteger(R.integer.levelup_order_ahead_default_tip_percent))
                .setSelectedReadyTime(null)
                .setSpecialInstructions((String) null);
        final ContentValues orderAheadParamsCv = builder.values;

        // Writes these values to the configuration URI for the rows that match the provider's
        // selection.
        ProviderValuesUtils.batchUpsert(
                        this,
                        OrderAheadConfigurationProvider.getContentUri(this),
                        orderAheadParamsCv,
                        OrderAheadConfigurationProvider.getSelection()
        );
    }

    @Override
    public final void showLoading() {
        // The processing fragment already shows progress while the completed order loads.
    }

    @Override
    public final void onProcessingOrderShown() {
        // Nothing more to show: the pay screen's processing messages are already up.
    }

    /**
     * Returns null when no fragment has been added under the tag, so every caller checks for null.
     */
    private ProcessingOrderFragment findProcessingFragment() {
        return (ProcessingOrderFragment) getSupportFragmentManager().findFragmentByTag(processingFragmentTag);
    }
}
