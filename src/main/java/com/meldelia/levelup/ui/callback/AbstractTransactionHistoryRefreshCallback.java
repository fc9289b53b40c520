package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.OrderProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An abstract callback for storing a set of past transactions in the LevelUp {@link Order}
 * history.
 */
public abstract class AbstractTransactionHistoryRefreshCallback extends
        AbstractRetryingRefreshCallback {

    /**
     * If {@code true}, new orders will be merely appended to the existing list of orders.
     */
    final boolean appendOnly;

    /**
     * @param in {@link Parcel} containing the data.
     */
    protected AbstractTransactionHistoryRefreshCallback(final Parcel in) {
        super(in);
        // Read after the superclass fields, matching writeToParcel; a byte of 1 means append only.
        appendOnly = in.readByte() == 1;
    }

    /**
     * @param request request to retry on failure.
     * @param tag request tag.
     * @param appendOnly if {@code true}, new orders will be merely appended to the existing list of
     *        orders.
     */
    public AbstractTransactionHistoryRefreshCallback(final ApiRequest request, final String tag,
            final boolean appendOnly) {
        super(request, tag);
        this.appendOnly = appendOnly;
    }

    /**
     * {@inheritDoc}
     * 
     * @param context context to use for storage.
     * @param response the response from the server.
     * @return the parsed orders, or an empty list if the response body is empty.
     * @throws JSONException if the response cannot be processed as JSON.
     */
    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        return parseOrders(context, response);
    }

    /**
     * @param context context to use for storage.
     * @param response from the JSON, to parse.
     * @return a new {@link OrdersList} built with the JSON {@code response}.
     * @throws JSONException if the response cannot be processed as JSON.
     */
    private OrdersList parseOrders(final Context context, final ApiResponse response)
            throws JSONException {
        final String responseString = response.body;

        // An empty or null body returns an empty list without touching storage. Existing history
        // is kept even when appendOnly is false.
        if (TextUtils.isEmpty(responseString)) {
            /*
             * If we get an empty-string body, it presumably means that the history is empty.
             */
            return new OrdersList();
        }

        // Parsing completes before any operation is built, so invalid JSON leaves the stored
        // orders unchanged.
        final OrdersList orders = new OrdersList((new OrderJsonFactory().fromList((new JSONArray(
                responseString)))));
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        final Uri uri = OrderProvider.getContentUri(context);

        // When replacing, the delete must come first in the batch. For example, three parsed
        // orders give four operations (one delete and three inserts), or three operations with
        // appendOnly.
        if (!appendOnly) {
            operations.add(ContentProviderOperation.newDelete(uri).build());
        }

        for (final Order order : orders) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(OrderProvider.toContentValues(order)).build());
        }

        // All operations are applied in one call against the order provider's authority.
        ContentOperations.applyBatch(context, OrderProvider.getContentUri(context).getAuthority(),
                operations);
        return orders;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        // Written after the superclass fields, at the position the Parcel constructor reads it.
        out.writeByte(appendOnly ? (byte) 1 : (byte) 0);
    }

    /**
     * Called when a {@link OrdersList} has successfully been refreshed and returned from the server
     * fetch.
     * 
     * @param activity {@link FragmentActivity} that will respond to this event.
     */
    @Override
    protected final void onSuccess(final FragmentActivity activity, final Parcelable result) {
        // The parsed list is not passed on; handleOrders is only told that storage has been
        // updated.
        handleOrders(activity);
    }

    /**
     * Called when the results of a transaction request have been stored.
     * 
     * @param activity {@link FragmentActivity} that will respond to this event.
     */
    protected abstract void handleOrders(FragmentActivity activity);
}
