/*
 * Shows rewards progress for the merchant of the user's latest order by chaining two requests. On
 * first creation, a worker fragment requests the transaction history, and a progress fragment is
 * added under its class-name tag while the response is awaited. When the history arrives, the
 * callback finds that fragment by tag and takes the merchant of the first order. It then calls
 * refreshLoyalty to start a second worker for that merchant's loyalty data and tells the fragment
 * which merchant to load. With no orders, the fragment is told there is no merchant and no loyalty
 * request is sent.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.core.net.request.factory.TransactionHistoryRequestFactory;
import com.meldelia.levelup.core.storage.provider.LoyaltyContract;
import com.meldelia.levelup.core.storage.provider.OrderProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.fragment.CafeteriaModeRewardsProgressFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the user's rewards progress at the merchant of their most recent order.
 */
public class CafeteriaModeRewardsActivity extends BaseNavigationActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_cafeteria_mode_rewards);
        setTitle(R.string.levelup_title_rewards);

        // Runs only on first creation; after recreation, the existing fragments are reused and no
        // request is resent.
        if (null == savedInstanceState) {
            // Load the user's transaction history.
            final ApiRequest request =
                    new TransactionHistoryRequestFactory(getApplicationContext(),
                            new RequestConfig()).newTransactionHistoryRequest();
            // Null selection and arguments make the worker watch the whole order provider.
            LevelUpWorkerFragment.show(getSupportFragmentManager(), request,
                    new TransactionHistoryRefreshCallback(request),
                    OrderProvider.getContentUri(getApplicationContext()), null, null);

            // Load the progress fragment, as we wait for the network response.
            final CafeteriaModeRewardsProgressFragment fragment =
                    new CafeteriaModeRewardsProgressFragment();
            // The class-name tag is how onSuccess finds this fragment; a different tag would leave
            // the history result unused.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.levelup_activity_content, fragment,
                            CafeteriaModeRewardsProgressFragment.class.getName()).commit();
        }
    }

    /**
     * Starts refreshing the loyalty information for a merchant.
     *
     * @param merchantId
     *            the merchant's web service id.
     */
    private void refreshLoyalty(final long merchantId) {
        // Called only from the history callback, once a merchant id is known.
        final ApiRequest request =
                new LoyaltyRequestFactory(this, new RequestConfig())
                        .buildLoyaltyRequest(merchantId);
        final LoyaltyRefreshCallback callback =
                new LoyaltyRefreshCallback(request,
                        LoyaltyRefreshCallback.class.getName());

        // Null selection and arguments make the worker watch the whole loyalty URI.
        LevelUpWorkerFragment.show(getSupportFragmentManager(), request,
                callback, LoyaltyContract.getContentUri(this), null, null);
    }

    /**
     * A callback to load the user's transaction history.
     */
    static final class TransactionHistoryRefreshCallback extends
            AbstractRetryingRefreshCallback {
        /**
         * Parcelable requires a public static CREATOR so the callback can be rebuilt from a
         * Parcel.
         */
        public static final Parcelable.Creator<TransactionHistoryRefreshCallback> CREATOR =
                newCreator(TransactionHistoryRefreshCallback.class);

        @Override
        public final void onSuccess(final FragmentActivity activity, final Parcelable parcelable) {
            final OrdersList ordersList = (OrdersList) parcelable;
            final CafeteriaModeRewardsProgressFragment fragment = (CafeteriaModeRewardsProgressFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(
                            CafeteriaModeRewardsProgressFragment.class.getName());

            // With no progress fragment attached, the result is discarded and no loyalty request
            // is made.
            if (null != fragment) {
                if (null == ordersList || ordersList.isEmpty()) {
                    // A null Long tells the fragment there is no merchant to show loyalty for.
                    fragment.loadLoyalty((Long) null);
                } else {
                    // Now start refreshing the loyalty information for the most recent order's
                    // merchant.
                    final Order order = ordersList.get(0);

                    // Both checks must pass; a null order or a null merchant id leaves the
                    // fragment untouched and skips the loyalty request.
                    if (null != order && null != order.getMerchantWebServiceId()) {
                        ((CafeteriaModeRewardsActivity) activity).refreshLoyalty(order
                                .getMerchantWebServiceId());
                        // The fragment is pointed at the merchant right after the loyalty refresh
                        // for that merchant starts.
                        fragment.loadLoyalty(order.getMerchantWebServiceId());
                    }
                }
            }
        }

        /**
         * Creates the callback for the given request.
         *
         * @param workerWebServiceRequest
         *            The Web Service Request used in the refresh.
         */
        public TransactionHistoryRefreshCallback(final ApiRequest workerWebServiceRequest) {
            super(workerWebServiceRequest, TransactionHistoryRefreshCallback.class
                    .getName());
        }

        /**
         * Default constructor for Parcelable.
         *
         * @param in
         *            the parcel to re-inflate from.
         */
        public TransactionHistoryRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final Parcelable parseResponse(final Context context,
                final ApiResponse response) throws JSONException,
                LevelUpWorkerFragment.RequestFailedException {
            // An empty or null body gives an empty OrdersList, which leads onSuccess into the
            // no-merchant branch.
            if (!TextUtils.isEmpty(response.body)) {
                final List<Order> orders =
                        new OrderJsonFactory().fromList(new JSONArray(response.body));
                return new OrdersList(orders);
            } else {
                return new OrdersList();
            }
        }
    }
}
