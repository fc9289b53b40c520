package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.factory.json.InterstitialJsonFactory;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.InterstitialRequestFactory;
import com.meldelia.levelup.core.net.request.factory.OrderRequestFactory;
import com.meldelia.levelup.core.storage.provider.OrderProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractReceiptFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays a {@link com.meldelia.levelup.core.model.Order}'s receipt and interstitial content.
 */
public class ReceiptActivity extends BaseNavigationActivity {

    /**
     * Bundle key for {@link #mCallbackCount}.
     */
    protected static final String CALLBACK_COUNT_KEY = ExtraKeys.argumentKey(
            ReceiptActivity.class, "mCallbackCount");

    /**
     * Required extra for the UUID. Use {@link #putOrderUuid(Intent, String)} to set this when
     * constructing your {@link Intent}.
     */
    protected static final String EXTRA_ORDER_UUID =
            ExtraKeys.argumentKey(ReceiptActivity.class, "orderUuid");

    /**
     * An integer to track the number of callbacks that have returned for this Activity's fragment.
     */
    protected int mCallbackCount;

    /**
     * Add an order UUID extra to the {@link Intent}.
     *
     * @param intent the intent.
     * @param orderUuid the UUID of the {@link Order} whose receipt to display.
     */
    public static void putOrderUuid(final Intent intent, final String orderUuid) {
        intent.putExtra(EXTRA_ORDER_UUID, orderUuid);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_receipt);
        setTitle(R.string.levelup_title_receipt);

        // The UUID comes from EXTRA_ORDER_UUID first and falls back to the push-notification
        // extra; getOrderUuid returns null only when neither is present.
        final String orderUuid = getOrderUuid(getIntent());

        // Fail fast, because both the receipt fragment and the requests below need a UUID to
        // address the order.
        if (orderUuid == null) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "Extra %s or %s is required", EXTRA_ORDER_UUID,
                    "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));
        }

        // Requests and the fragment are created only on first launch; on recreation only the
        // completed-callback count is restored from the bundle.
        if (savedInstanceState == null) {
            /*
             * Add the receipt fragment to the activity.
             */
            final ReceiptFragment fragment = new ReceiptFragment();

            // The boolean tells the fragment whether the activity was opened through the
            // push-notification extra.
            fragment.putReceiptArguments(new Bundle(), orderUuid,
                    getIntent().hasExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));

            // The fragment is tagged with the AbstractReceiptFragment class name, which is the tag
            // that onResumeFragments and both callbacks look it up by.
            getSupportFragmentManager().beginTransaction()
                               .replace(R.id.levelup_activity_content,
                                       fragment,
                                       AbstractReceiptFragment.class.getName())
                               .commit();

            final Context applicationContext = getApplicationContext();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final AbstractRequestFactory requestFactory =
                    new OrderRequestFactory(applicationContext, new RequestConfig());
            final ApiRequest request = new ApiRequest(requestFactory.context, HttpMethod.GET, "v15",
                    FormatUtils.format("orders/%s", orderUuid), null, null,
                    requestFactory.requestConfig);

            // The selection "uuid = ?" uses the same column OrderRefreshCallback.parseResponse
            // writes the order under.
            LevelUpWorkerFragment.show(
                    fragmentManager,
                    request,
                    new OrderRefreshCallback(request, OrderRefreshCallback.class.getName()),
                    OrderProvider.getContentUri(applicationContext),
                    String.format(Locale.US, "%s = ?", "uuid"), new String[]{orderUuid});

            // The interstitial is requested alongside the order, and both callbacks count toward
            // mCallbackCount.
            loadInterstitial(getApplicationContext(), getSupportFragmentManager(),
                    getOrderUuid(getIntent()));
        } else {
            // Defaults to 0 when the key is absent, so a missing count behaves like a fresh start.
            mCallbackCount = savedInstanceState.getInt(CALLBACK_COUNT_KEY, 0);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a completion arriving after recreation still counts the ones that came
        // before it.
        outState.putInt(CALLBACK_COUNT_KEY, mCallbackCount);
    }

    /**
     * Reloads the interstitial when the receipt fragment is not showing its interstitial button.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        final AbstractReceiptFragment fragment = (AbstractReceiptFragment) getSupportFragmentManager().findFragmentByTag(AbstractReceiptFragment.class.getName());

        // With no fragment found, this stays true and nothing is reloaded.
        boolean hasPrimaryView = true;

        if (fragment != null) {
            // The interstitial button's visibility decides whether the interstitial is shown;
            // requireView is used so a missing button is not silently ignored.
            hasPrimaryView = ((Button) LayoutUtil.requireView(fragment.getView(), R.id.levelup_receipt_interstitial_button)).getVisibility() == View.VISIBLE;
        }

        if (!hasPrimaryView) {
            loadInterstitial(getApplicationContext(), getSupportFragmentManager(), getOrderUuid(getIntent()));
        }
    }

    /**
     * Retrieves an order UUID from the given intent.
     *
     * @param intent the intent.
     * @return the order UUID, or null if none could be found.
     */
    private static String getOrderUuid(final Intent intent) {
        String orderUuid = intent.getStringExtra(EXTRA_ORDER_UUID);

        if (orderUuid == null) {
            orderUuid = intent.getStringExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID");
        }

        return orderUuid;
    }

    /**
     * Starts a worker for the interstitial with no content URI or selection, unlike the order
     * request.
     */
    private static void loadInterstitial(final Context context,
                                         final FragmentManager fragmentManager,
                                         final String orderUuid) {
        final ApiRequest request = new InterstitialRequestFactory(context, new RequestConfig())
                .getInterstitialRequest(orderUuid);

        LevelUpWorkerFragment.show(
                fragmentManager,
                request,
                new InterstitialRefreshCallback(request, InterstitialRefreshCallback.class.getName()));
    }

    /**
     * Both callbacks call this from onRequestFinished, and only the call that raises the count to 2
     * or more lets super.onRequestFinished run. For example, the first completion gives 1 and
     * returns false, and the second gives 2 and returns true. The count is never reset, so a
     * reload from onResumeFragments finds 3 or more and proceeds at once.
     */
    static boolean incrementAndCheckCallbackCount(final FragmentActivity host) {
        // The host must be a ReceiptActivity, or this cast throws ClassCastException.
        final ReceiptActivity activity = (ReceiptActivity) host;

        activity.mCallbackCount++;

        return 2 <= activity.mCallbackCount;
    }

    /**
     * The receipt fragment of the activity.
     */
    public static final class ReceiptFragment extends AbstractReceiptFragment {
    }

    /**
     * The callback to process the interstitial and update the receipt fragment state.
     */
    public static final class InterstitialRefreshCallback extends AbstractRetryingRefreshCallback {

        /**
         * The creator for parcelable implementation.
         */
        public static final Creator<InterstitialRefreshCallback> CREATOR =
                newCreator(InterstitialRefreshCallback.class);

        public InterstitialRefreshCallback(final ApiRequest request, final String tag) {
            super(request, tag);
        }

        public InterstitialRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onRequestFinished(final FragmentActivity host) {
            if (!incrementAndCheckCallbackCount(host)) {
                return;
            }

            super.onRequestFinished(host);
        }

        @Override
        public final boolean shouldShowError(final FragmentActivity host,
                final ApiResponse response, final boolean isCustomresponse) {
            // Interstitial failures are never reported to the user; onError clears the
            // interstitial instead.
            return false;
        }

        @Override
        public final void onError(final FragmentActivity host,
                final ApiResponse response, final boolean isApiError) {
            super.onError(host, response, isApiError);

            final ReceiptActivity activity = (ReceiptActivity) host;
            // The fragment may be absent, so it is looked up by tag and null-checked.
            final AbstractReceiptFragment fragment = (AbstractReceiptFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(AbstractReceiptFragment.class.getName());

            if (fragment != null) {
                fragment.setInterstitial(null);
            }
        }

        @Override
        public final void onSuccess(final FragmentActivity host,
                final Parcelable result) {
            final Interstitial interstitial = (Interstitial) result;
            final ReceiptActivity activity = (ReceiptActivity) host;
            final AbstractReceiptFragment fragment = (AbstractReceiptFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(AbstractReceiptFragment.class.getName());

            if (fragment != null) {
                fragment.setInterstitial(interstitial);
            }
        }

        @Override
        public final Parcelable parseResponse(final Context context,
                final ApiResponse response) throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            // A response.body that is not a JSON object throws JSONException.
            return new InterstitialJsonFactory().from(new JSONObject(response.body));
        }
    }

    /**
     * The callback to process the order and update the receipt fragment state.
     */
    public static final class OrderRefreshCallback extends AbstractRetryingRefreshCallback {

        /**
         * The creator for parcelable implementation.
         */
        public static final Creator<OrderRefreshCallback> CREATOR = newCreator(OrderRefreshCallback.class);

        public OrderRefreshCallback(final ApiRequest request, final String tag) {
            super(request, tag);
        }

        public OrderRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onRequestFinished(final FragmentActivity host) {
            if (!incrementAndCheckCallbackCount(host)) {
                return;
            }

            super.onRequestFinished(host);
        }

        @Override
        public final Parcelable parseResponse(final Context context,
                final ApiResponse response) throws JSONException,
                LevelUpWorkerFragment.RequestFailedException {
            final Order order = new OrderJsonFactory().from(new JSONObject(
                    response.body));

            // The order is stored keyed on the "uuid" column, the same column the activity's
            // selection filters on.
            ProviderValuesUtils.updateOrInsert(context,
                    OrderProvider.getContentUri(context),
                    OrderProvider.toContentValues(order), "uuid");

            return order;
        }
    }
}
