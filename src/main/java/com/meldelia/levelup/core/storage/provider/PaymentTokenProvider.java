package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentToken;

/**
 * A schema/contract class for payment tokens.
 */
public final class PaymentTokenProvider implements BaseColumns {

    /**
     * Cached content uri.
     */
    private static volatile Uri sCachedUri;
    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

    /**
     * The ID column.
     */
    public static final String COLUMN_ID = "id";

    /**
     * The action column.
     */
    public static final String COLUMN_ACTION = "action";

    /**
     * The data column.
     */
    public static final String COLUMN_DATA = "data";

    /**
     * The message column.
     */
    public static final String COLUMN_MESSAGE = "message";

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
                                    .appendPath("payment_tokens").build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    /**
     * @param model the model whose content values we want.
     * @return the content values corresponding to this model.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final PaymentToken model) {
        final ContentValues result = new ContentValues(4);
        result.put(PaymentTokenProvider.COLUMN_ID, model.getId());
        result.put(PaymentTokenProvider.COLUMN_DATA, model.getData());
        result.put(PaymentTokenProvider.COLUMN_ACTION, model.getAction());
        result.put(PaymentTokenProvider.COLUMN_MESSAGE, model.getMessage());
        return result;
    }
}
