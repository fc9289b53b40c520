/*
 * Extends the locations list so it also learns the merchant of the user's latest order. On first
 * creation, a worker fragment requests the transaction history and watches the whole order content
 * URI. The callback parses the body into an OrdersList and takes the first order's merchant id. It
 * sets that id on the locations fragment found by the AbstractNearbyLocationsListFragment
 * class-name tag. That fragment is the cafeteria-mode subclass supplied by
 * createLocationsListFragment.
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
import com.meldelia.levelup.core.net.request.factory.TransactionHistoryRequestFactory;
import com.meldelia.levelup.core.storage.provider.OrderProvider;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.CafeteriaModeLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Locations List activity subclass that also loads the merchant of the user's most recent order.
 */
public class CafeteriaModeLocationsListActivity extends LocationsListActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation, so a configuration change does not resend the history request.
        if (null == savedInstanceState) {
            // Load the user's transaction history.
            final ApiRequest request =
                    new TransactionHistoryRequestFactory(getApplicationContext(),
                            new RequestConfig()).newTransactionHistoryRequest();

            // Null selection and arguments make the worker watch every row of the order provider.
            LevelUpWorkerFragment.show(getSupportFragmentManager(), request,
                    new TransactionHistoryRefreshCallback(request),
                    OrderProvider.getContentUri(getApplicationContext()), null, null);

        }
    }

    /**
     * Provide an app-mode-specific type of LevelUpLocationsListFragment.
     *
     * @return Location Fragment.
     */
    @Override
    protected final LevelUpLocationsListFragment createLocationsListFragment() {
        // Returns the cafeteria-mode fragment, which onSuccess later casts to when it sets the
        // merchant id.
        return new CafeteriaModeLocationsListFragment();
    }

    /**
     * A callback to load the user's transaction history. It sets the merchant id of the most
     * recent order on the fragment.
     */
    static final class TransactionHistoryRefreshCallback extends
            AbstractRetryingRefreshCallback {
        /**
         * Parcelable requires a public static CREATOR so the callback can be rebuilt from a
         * Parcel.
         */
        public static final Parcelable.Creator<TransactionHistoryRefreshCallback> CREATOR =
                newCreator(TransactionHistoryRefreshCallback.class);

        /**
         * Creates the callback for the given request.
         *
         * @param workerWebServiceRequest
         *            The Web Service Request used in the refresh.
         */
        public TransactionHistoryRefreshCallback(final ApiRequest workerWebServiceRequest) {
            // The callback is named by its class name.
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
        public final void onSuccess(final FragmentActivity activity, final Parcelable parcelable) {
            OrdersList ordersList = (OrdersList) parcelable;
            // The cast depends on createLocationsListFragment having supplied a
            // CafeteriaModeLocationsListFragment under this tag.
            CafeteriaModeLocationsListFragment fragment = (CafeteriaModeLocationsListFragment) activity
                    .getSupportFragmentManager()
                    .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());

            // With no fragment attached, the result is discarded.
            if (null != fragment) {
                // A null or empty list clears the merchant by passing a null Long.
                if (null == ordersList || ordersList.isEmpty()) {
                    fragment.setMerchantId((Long) null);
                } else {
                    // Index 0 is treated as the most recent order; with orders for merchants 7 and
                    // 3 in that order, merchant 7 is set.
                    Order order = ordersList.get(0);
                    // A null first entry leaves the fragment's merchant unchanged.
                    if (null != order) {
                        fragment.setMerchantId(order.getMerchantWebServiceId());
                    }
                }
            }
        }

        @Override
        public final Parcelable parseResponse(final Context context,
                final ApiResponse response) throws JSONException,
                LevelUpWorkerFragment.RequestFailedException {
            final String body = response.body;
            // An empty or null body gives an empty OrdersList instead of a JSON parse error.
            if (!TextUtils.isEmpty(body)) {
                final List<Order> orders = new OrderJsonFactory().fromList(new JSONArray(body));
                return new OrdersList(orders);
            } else {
                return new OrdersList();
            }
        }
    }
}
