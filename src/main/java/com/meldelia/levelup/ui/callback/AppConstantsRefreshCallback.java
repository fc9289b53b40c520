/*
 * Turns the server's response body into an AppConstants object, writes it to the app constants
 * content provider through ProviderValuesUtils.updateOrInsert with "id" as the key column, and
 * hands it back as the parsed result. The retry request, tag and retry flag are kept and parcelled
 * by AbstractRetryingRefreshCallback; CREATOR rebuilds this class reflectively through its public
 * Parcel constructor.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.json.AppConstantsJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;

/**
 * Refresh {@link AppConstants}.
 */
public class AppConstantsRefreshCallback extends AbstractRetryingRefreshCallback {

    /**
     * Parcel Creator.
     */
    public static final Parcelable.Creator<AppConstantsRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .newCreator(AppConstantsRefreshCallback.class);

    /**
     * @param request request to retry on failure.
     * @param tag request tag
     */
    public AppConstantsRefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in Parcel to read the data from.
     */
    public AppConstantsRefreshCallback(final Parcel in) {
        // Must stay public, because the Creator built by newCreator rejects a class whose Parcel
        // constructor is not public.
        super(in);
    }

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final AppConstants appConstants;
        final String body = response.body;
        // A null body gives a null result and skips the provider write entirely.
        if (null != body) {
            // Parsing runs before the write, so if the factory throws, nothing is stored.
            appConstants = new AppConstantsJsonFactory().from(body);
            ProviderValuesUtils.updateOrInsert(context,
                    AppConstantsColumns.getContentUri(context),
                    AppConstantsColumns.toContentValues(appConstants), "id");
        } else {
            appConstants = null;
        }

        return appConstants;
    }
}
