package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;

/**
 * A schema/contract class for OAuth provider fields.
 */
public final class AccessTokenProvider implements BaseColumns {

    /**
     * Cached content Uri.
     */
    private static volatile Uri sCachedUri;

    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

    /*
     * Contract.
     */

    /**
     * Merchant ID column.
     */
    private static final String COLUMN_MERCHANT_ID = "merchant_id";

    /**
     * User ID column.
     */
    private static final String COLUMN_USER_ID = "user_id";

    /**
     * Access token column.
     */
    public static final String COLUMN_OAUTH_TOKEN = "oauth_token";

    /**
     * Get the {@link Uri} for this provider.
     *
     * @param context the context to use.
     * @return the {@link Uri} for this provider.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri result = sCachedUri;
        if (result == null) {
            synchronized (LOCK) {
                result = sCachedUri;
                if (result == null) {
                    sCachedUri =
                            LevelUpProvider.getBaseUri(context).buildUpon()
                                    .appendPath("oauths").build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    /**
     * Get a {@link ContentValues} object for an {@link AccessToken}.
     *
     * @param model the model whose values we want.
     * @return the content values for {@code model}.
     */
    @NonNull
    public static ContentValues
            toContentValues(@NonNull final AccessToken model) {
        final ContentValues result = new ContentValues(3);
        result.put(AccessTokenProvider.COLUMN_OAUTH_TOKEN, model.getAccessToken());
        result.put(AccessTokenProvider.COLUMN_MERCHANT_ID, model.getMerchantId());
        result.put(AccessTokenProvider.COLUMN_USER_ID, model.getUserId());
        return result;
    }
}
