package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.json.LoyaltyJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.LoyaltyContract;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the {@link Loyalty} of a merchant: parses it and stores it at
 * {@link LoyaltyContract#getContentUri(Context)}, one row per merchant.
 */
public class LoyaltyRefreshCallback extends AbstractRetryingRefreshCallback<Loyalty> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<LoyaltyRefreshCallback> CREATOR =
            newCreator(LoyaltyRefreshCallback.class);

    /**
     * @param request the request to retry with.
     * @param tag the tag of the worker fragment.
     */
    public LoyaltyRefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public LoyaltyRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected Loyalty parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final Loyalty loyalty = new LoyaltyJsonFactory().from(new JSONObject(response.body));

        // The row is matched on the merchant, so a refresh replaces the merchant's loyalty.
        ProviderValuesUtils.updateOrInsert(context, LoyaltyContract.getContentUri(context),
                LoyaltyContract.toContentValues(loyalty), "merchant_id");
        return loyalty;
    }
}
