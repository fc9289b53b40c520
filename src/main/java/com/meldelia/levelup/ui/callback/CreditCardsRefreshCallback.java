package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.CreditCardJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.CreditCardProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the user's credit cards silently: the stored cards at
 * {@link CreditCardProvider#getContentUri(Context)} are replaced by the ones of the response.
 */
public final class CreditCardsRefreshCallback extends AbstractSilentRefreshCallback<Parcelable> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CreditCardsRefreshCallback> CREATOR =
            newCreator(CreditCardsRefreshCallback.class);

    /**
     * Requests the user's credit cards and stores them.
     *
     * @param context the context.
     * @param fragmentManager the fragment manager the worker fragment is added to.
     */
    public static void refresh(@NonNull final Context context,
            @NonNull final FragmentManager fragmentManager) {
        final ApiRequest request = new LevelUpApiRequest(context, HttpMethod.GET, "v15",
                "credit_cards", null, null, new RequestConfig());
        LevelUpWorkerFragment.show(fragmentManager, request, new CreditCardsRefreshCallback(),
                CreditCardProvider.getContentUri(context), null, null);
    }

    /**
     * Standard constructor.
     */
    public CreditCardsRefreshCallback() {
        super();
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public CreditCardsRefreshCallback(final Parcel in) {
        super((byte) 0);
    }

    @Override
    protected Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final Uri uri = CreditCardProvider.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The delete comes first, so cards the server no longer lists are dropped. An empty body
        // means the user has no cards.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        if (!TextUtils.isEmpty(response.body)) {
            final List<CreditCard> cards =
                    new CreditCardJsonFactory().fromList(new JSONArray(response.body));
            for (final CreditCard card : cards) {
                operations.addAll(CreditCardProvider.buildInsertOperations(context, card));
            }
        }
        ContentOperations.applyBatch(context, uri.getAuthority(), operations);

        // The cards are read back through their loader.
        return null;
    }
}
