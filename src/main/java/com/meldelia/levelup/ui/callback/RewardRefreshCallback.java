package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.RewardColumns;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Refreshes the user's {@link Reward}s: the stored rewards at
 * {@link RewardColumns#getContentUri(Context)} are replaced by the ones of the response.
 */
public class RewardRefreshCallback extends AbstractRetryingRefreshCallback<RewardList> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<RewardRefreshCallback> CREATOR =
            newCreator(RewardRefreshCallback.class);

    /**
     * @param request the request to retry with.
     * @param tag the tag of the worker fragment.
     */
    public RewardRefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public RewardRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected RewardList parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final RewardList rewards;
        // An empty body means the user has no rewards.
        if (TextUtils.isEmpty(response.body)) {
            rewards = new RewardList();
        } else {
            rewards = new RewardList(new RewardJsonFactory().fromList(new JSONArray(response.body)));
        }

        final Uri uri = RewardColumns.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The delete comes first, so rewards the server no longer lists are dropped.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        for (final Reward reward : rewards) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(RewardColumns.toContentValues(reward)).build());
        }
        ContentOperations.applyBatch(context, uri.getAuthority(), operations);

        return rewards;
    }
}
