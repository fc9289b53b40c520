package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Request callback that can parse a {@link com.meldelia.levelup.core.model.LocationList}.
 */
public abstract class AbstractLocationListRefreshCallback extends AbstractRetryingRefreshCallback {

    /**
     * Standard constructor.
     * 
     * @param request the request currently in transit.
     * @param requestTagSource tag value for the original request method.
     */
    public AbstractLocationListRefreshCallback(final ApiRequest request, final String requestTagSource) {
        super(request, requestTagSource);
    }

    /**
     * Parcelable constructor.
     * 
     * @param in a parcel of data to use to create a new instance.
     */
    public AbstractLocationListRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, LevelUpWorkerFragment.RequestFailedException {
        final String jsonString = response.body;
        // A null or empty body is a failed request with the original response and no cause, rather
        // than a parse error.
        if (TextUtils.isEmpty(jsonString)) {
            throw new LevelUpWorkerFragment.RequestFailedException(response, null);
        }

        // The body must be a JSON array. An object or malformed text throws JSONException.
        return new LocationList(new LocationJsonFactory().fromList(new JSONArray(jsonString)));
    }
}
