package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.factory.json.PaymentTokenJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract implementation of a error-handling payment token callback, that also handles saving
 * the resulting tokens in a content provider.
 */
public abstract class AbstractPaymentTokenRefreshCallback extends
        AbstractRetryingRefreshCallback {

    /**
     * @param request request to retry on failure.
     * @param tag request tag.
     */
    protected AbstractPaymentTokenRefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in Parcel to read from.
     */
    protected AbstractPaymentTokenRefreshCallback(final Parcel in) {
        super(in);
    }

    /**
     * Save a response to a content provider.
     * 
     * @param context context for accessing the content provider.
     * @param response response from the server to save to the database.
     * @return the parsed token.
     * @throws RequestFailedException if the request failed.
     * @throws JSONException when the provided JSON object could not be parsed into a
     *         {@link PaymentToken}.
     */
    private static PaymentToken saveToken(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        // Parsing happens before any storage operation is built, so malformed JSON throws and
        // leaves the stored token unchanged.
        final PaymentToken token = new PaymentTokenJsonFactory().from(new JSONObject(response.body));

        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        final Uri uri = PaymentTokenProvider.getContentUri(context);

        /*
         * Delete all possible tokens, then add our new one.
         */
        operations.add(ContentProviderOperation.newDelete(uri).build());
        // The insert must follow the unselective delete, or the new token would be deleted too.
        // Afterwards the provider holds exactly this one token.
        operations.add(ContentProviderOperation.newInsert(uri)
                .withValues(PaymentTokenProvider.toContentValues(token)).build());

        // Both operations go to the payment token URI's authority in a single batch call.
        ContentOperations.applyBatch(context, uri.getAuthority(), operations);

        return token;
    }

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        return saveToken(context, response);
    }

    /**
     * Called when an error occurred while attempting to refresh a {@link PaymentToken}. This
     * method removes the stored token if the error code is {@link ErrorCode#ERROR_NOT_FOUND}.
     * 
     * @param context context.
     * @param response response from the server.
     */
    @Override
    protected final void onFailure(final Context context, final ApiResponse response) {
        // The superclass handling runs first, and the local token is removed only after it.
        super.onFailure(context, response);

        // Only a not-found error clears storage; other errors keep the existing token. A null
        // selection and null arguments delete every row.
        if (ErrorCode.ERROR_NOT_FOUND == response.errorCode) {
            context.getContentResolver().delete(PaymentTokenProvider.getContentUri(context), null,
                    null);
        }
    }
}
