/*
 * Shows the user's order history and loads it one page at a time. Each load builds a request,
 * either for the first page or for a given next-page URI. It wraps a
 * TransactionHistoryRefreshCallbackImpl in a TransactionHistoryPagingRefreshCallback, stores the
 * wrapper in mCallback, and runs it through a worker fragment with the order content URI. When a
 * result is delivered, the wrapper assigns itself to mCallback. The list fragment's
 * reloadTransactions later reads mCallback.nextPageUri to fetch the next page. mCallback and
 * mHaveRefreshed are saved in the bundle, and TransactionHistoryCursorAdapter renders each order
 * row.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.UriApiRequest;
import com.meldelia.levelup.core.net.request.factory.OrderRequestFactory;
import com.meldelia.levelup.core.storage.provider.OrderProvider;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.callback.AbstractTransactionHistoryRefreshCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;
import com.meldelia.levelup.ui.callback.RequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractTransactionHistoryFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays transaction history.
 */
public class TransactionHistoryActivity
extends AbstractSecureLevelUpActivity {

    /**
     * Bundle keys for the two fields that onCreate restores on recreation.
     */
    static final String STATE_HAVE_REFRESHED = ExtraKeys.argumentKey(
            TransactionHistoryActivity.class, "mHaveRefreshed");

    static final String STATE_CALLBACK = ExtraKeys
            .argumentKey(TransactionHistoryActivity.class, "mCallback");

    /**
     * Have we refreshed a page in this activity already?
     */
    final AtomicBoolean mHaveRefreshed =
            new AtomicBoolean(false);

    /**
     * Handles incremental loading using {@link PagingLevelUpWorkerWrapperCallback}.
     */
    TransactionHistoryPagingRefreshCallback mCallback;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.meldelia.levelup.ui.R.layout.levelup_activity_transaction_history);

        setTitle(com.meldelia.levelup.ui.R.string.levelup_title_transaction_history);

        // Only a fresh start loads the first page. Recreation restores the paging callback and the
        // refreshed flag instead of loading again.
        if (savedInstanceState == null) {
            final Context appContext = getApplicationContext();
            // A null URI makes loadHistory request the first page.
            this.loadHistory(appContext, getSupportFragmentManager(), null);
        } else {
            mCallback =
                    (TransactionHistoryPagingRefreshCallback) savedInstanceState
                        .getParcelable(STATE_CALLBACK);
            mHaveRefreshed.set(savedInstanceState
                .getBoolean(STATE_HAVE_REFRESHED));
        }
    }

    @Override
    protected final void onLockStateChanged(final boolean isLocked) {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the callback keeps its nextPageUri, so reloadTransactions can continue paging
        // after recreation.
        outState.putParcelable(STATE_CALLBACK,
                mCallback);
        outState.putBoolean(STATE_HAVE_REFRESHED, mHaveRefreshed.get());
    }

    private void loadHistory(
                    final Context context,
                    final FragmentManager fragmentManager,
                    final Uri nextUri) {

        final ApiRequest apiRequest;
        // A next-page URI is fetched directly with GET. Without one, the factory builds the first
        // orders request.
        if (null != nextUri) {
            apiRequest = new UriApiRequest(context,
                    HttpMethod.GET, nextUri, new RequestConfig());
        } else {
            apiRequest =
                    new OrderRequestFactory(context,
                            new RequestConfig()).getOrdersRequest();
        }

        // Passes whether a page has already been loaded, as read at the moment this request is
        // built.
        final TransactionHistoryRefreshCallbackImpl
            inner =
                new TransactionHistoryRefreshCallbackImpl(
                apiRequest, TransactionHistoryRefreshCallbackImpl.class.getName(),
                mHaveRefreshed.get());

        final TransactionHistoryPagingRefreshCallback
            callback =
                new TransactionHistoryPagingRefreshCallback(
                        inner);

        // Stored before the request runs, so a state save while loading still keeps this callback.
        mCallback = callback;

        LevelUpWorkerFragment.show(fragmentManager, apiRequest, callback,
                OrderProvider.getContentUri(context),
                null, null);
    }

    /**
     * Binds orders to the items of the transaction history list.
     */
    static final class TransactionHistoryCursorAdapter extends CursorAdapter {

        /**
         * The date format.
         */
        private final java.text.DateFormat mDateFormat;

        /**
         * A boolean indicating if multi merchant is enabled.
         */
        private final boolean mIsMultiMerchant;

        /**
         * Constructor.
         *
         * @param context arbitrary context.
         */
        public TransactionHistoryCursorAdapter(
                final Context context) {
            // No cursor yet and no flags: the loader hands the cursor over later.
            super(context, null, 0);
            // Uses the device's locale-dependent date format.
            mDateFormat = android.text.format.DateFormat.getDateFormat(context);
            // Decides whether a row's second line shows the merchant name or the location.
            mIsMultiMerchant = context.getResources()
                .getBoolean(com.meldelia.levelup.ui.R.bool.levelup_is_multi_merchant_whitelabel);
        }

        @Override
        public final void bindView(final View view, final Context context,
                final Cursor cursor) {
            bindItemViews(context, view, cursor);
        }

        @Override
        public final View newView(final Context context,
                final Cursor cursor, final ViewGroup parent) {
            final View v = LayoutInflater.from(context).inflate(
                    com.meldelia.levelup.ui.R.layout.levelup_list_item_order, parent, false);
            // Fills the freshly inflated row from the current cursor position before returning it.
            bindItemViews(context, v, cursor);
            return v;
        }

        /**
         * Binds the {@link View}s.
         *
         * @param context context to resolve resources against.
         * @param view to bind fields to.
         * @param cursor to set values from.
         */
        private void bindItemViews(final Context context, final View view,
                                   final Cursor cursor) {
            final TextView title1 = (TextView) view.findViewById(android.R.id.text1);
            final TextView title2 = (TextView) view.findViewById(android.R.id.text2);
            final TextView amount =
                    (TextView) view.findViewById(com.meldelia.levelup.ui.R.id.levelup_list_item_order_text3);
            final ImageView refundedMark =
                    (ImageView) view.findViewById(com.meldelia.levelup.ui.R.id.levelup_list_item_order_refunded_mark);

            final String createdAt = CursorUtils.getString(cursor, "created_at");
            final String merchantName = CursorUtils.getString(cursor, "merchant_name");
            final String locationName = CursorUtils.optString(cursor, "location_name");
            final String locationStreetAddress =
                    CursorUtils.optString(cursor, "location_street_address");

            final MonetaryValue monetaryValue =
                CursorUtils.optMonetaryValue(cursor, "requested_total_amount");

            final MonetaryValue monetaryValueToShow;
            // A missing amount is shown as a zero value.
            if (monetaryValue == null) {
                monetaryValueToShow = new MonetaryValue(0L);
            } else {
                monetaryValueToShow = monetaryValue;
            }

            // Amount was refunded if 'refunded_at' column isn't null.
            final int refundedAtColumnIndex = cursor.getColumnIndex("refunded_at");
            final boolean refunded = !cursor.isNull(refundedAtColumnIndex);

            try {
                // The stored timestamp is parsed in the device's default time zone and shown in
                // the locale date format.
                title1.setText(mDateFormat.format(DateFormatUtils.parseDate(createdAt,
                        TimeZone.getDefault())));
            } catch (java.text.ParseException e) {
                // Leave the date unset when it can't be parsed.
            }

            // Multi-merchant builds show the merchant. Otherwise the row shows the location name,
            // or the street address when that name is null or empty.
            if (mIsMultiMerchant) {
                title2.setText(merchantName);
            } else {
                final String secondLine = TextUtils.isEmpty(locationName) ? locationStreetAddress
                        : locationName;
                title2.setText(secondLine);
            }

            amount.setText(monetaryValueToShow.getFormattedAmountWithCurrencySymbol(context));
            // INVISIBLE, unlike GONE, keeps the row layout the same whether or not the refund mark
            // shows.
            refundedMark.setVisibility(refunded ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * The callback used by {@link TransactionHistoryActivity}.
     */
    public static final class TransactionHistoryRefreshCallbackImpl
            extends AbstractTransactionHistoryRefreshCallback {

        /**
         * Parcelable creator.
         */
        public static final android.os.Parcelable.Creator<TransactionHistoryRefreshCallbackImpl>
                CREATOR =
                newCreator(TransactionHistoryRefreshCallbackImpl.class);

        /**
         * Used by {@link Parcelable.Creator} to create this type.
         *
         * @param parcel parcel to create from.
         */
        public TransactionHistoryRefreshCallbackImpl(final Parcel parcel) {
            // Used by CREATOR when the callback is rebuilt from a parcel.
            super(parcel);
        }

        /**
         * Required.
         *
         * @param apiRequest to use.
         * @param tag for callbacks.
         * @param haveRefreshed have we already called {@link
         * #handleOrders(FragmentActivity)}?
         */
        public TransactionHistoryRefreshCallbackImpl(final ApiRequest apiRequest,
                final String tag, final boolean haveRefreshed) {
            super(apiRequest, tag, haveRefreshed);
        }

        @Override
        public final void handleOrders(final FragmentActivity activity) {
            final TransactionHistoryActivity typedActivity =
                    (TransactionHistoryActivity) activity;
            // Records that a page has loaded. loadHistory passes this flag into each later
            // callback, and it is saved with the activity state.
            typedActivity.mHaveRefreshed.set(true);
        }
    }

    /**
     * Glue class for {@link TransactionHistoryActivity} usage.
     */
    public static final class TransactionHistoryPagingRefreshCallback
            extends PagingLevelUpWorkerWrapperCallback {

        /**
         * Parcelable creator.
         */
        public static final android.os.Parcelable.Creator<TransactionHistoryPagingRefreshCallback>
                CREATOR =
                newCreator(TransactionHistoryPagingRefreshCallback
                        .class);

        /**
         * Used by {@link Parcelable.Creator} to create this type.
         *
         * @param parcel parcel to create from.
         */
        public TransactionHistoryPagingRefreshCallback(final Parcel parcel) {
            super(parcel);
        }

        /**
         * Creates the wrapper.
         *
         * @param inner the callback do delegate to.
         */
        public TransactionHistoryPagingRefreshCallback(
                final RequestCallback inner) {
            // inner receives the delegated calls, and this wrapper adds the paging handling around
            // them.
            super(inner);
        }

        @Override
        public final void deliverResult(final FragmentActivity activity,
                final ApiResponse response,
                        final Parcelable result,
                        final boolean successfulOverall) {
            // The result must be an OrdersList; any other non-null type throws ClassCastException
            // here.
            super.deliverResult(activity, response,
                    (OrdersList) result, successfulOverall);

            final TransactionHistoryActivity typedActivity =
                    (TransactionHistoryActivity) activity;
            // Makes this instance the one whose nextPageUri reloadTransactions reads.
            typedActivity.mCallback = this;
        }

        @Override
        public final void onRequestFinished(final FragmentActivity activity) {
            super.onRequestFinished(activity);

            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Looks the fragment up by its class-name tag. A null result skips revealing the
            // content.
            final AbstractTransactionHistoryFragment fragment =
                    (LevelUpTransactionHistoryFragment) fragmentManager
                            .findFragmentByTag(LevelUpTransactionHistoryFragment.class.getName());

            if (fragment != null) {
                // Reveals the list content once the request has finished.
                fragment.setContentShown(true);
            }
        }
    }

    public static final class LevelUpTransactionHistoryFragment extends
        AbstractTransactionHistoryFragment {

        @Override
        public final CursorAdapter createAdapter() {
            return new TransactionHistoryCursorAdapter(requireContext());
        }

        @Override
        public final void reloadTransactions() {
            final TransactionHistoryActivity activity =
                    (TransactionHistoryActivity) requireActivity();
            // The base context is passed on, and loadHistory uses it to build the request and the
            // content URI.
            final Context appContext = activity.getBaseContext();
            final Uri mNextUri;
            // Before any callback exists there is nothing to page from, so the URI is left null.
            if (activity.mCallback != null) {
                mNextUri = activity.mCallback.nextPageUri;
            } else {
                mNextUri = null;
            }
            // With no next-page URI nothing is requested, so this method never reloads the first
            // page.
            if (null != mNextUri) {
                activity.loadHistory(appContext, activity.getSupportFragmentManager(), mNextUri);
            }
        }
    }
}
