/*
 * Builds and caches the content URI for the loyalties table under the provider's base URI, and
 * turns a Loyalty model into ContentValues for that table. Callers pair the two: the URI from
 * getContentUri with the values from toContentValues in a ContentResolver insert or update.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * Content resolver helper for {@link Loyalty} objects.
 */
public final class LoyaltyContract implements BaseColumns {
    /** Primary key. */
    @NonNull
    public static final String idColumn = BaseColumns._ID;

    /**
     * Volatile so a URI written under the lock is visible to threads that read it without the
     * lock.
     */
    @Nullable
    private static volatile Uri sCachedUri;

    @NonNull
    private static final Object[] sLock = new Object[0];

    /**
     * @return The content resolver URI for {@link LoyaltyContract}.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // The unlocked check skips synchronizing once the URI exists; the second check inside the
        // lock stops two racing threads from both building it. The first context's authority is
        // kept for every later call.
        if (null == sCachedUri) {
            synchronized (sLock) {
                if (null == sCachedUri) {
                    sCachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("loyalties").build();
                }
            }
        }
        return sCachedUri;
    }

    /**
     * Creates ContentValues from a Loyalty object.
     *
     * @param loyalty a Loyalty object with data.
     * @return the ContentValues for use with a ContentResolver.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Loyalty loyalty) {
        // The capacity of 10 matches the ten columns put below.
        final ContentValues resolverValues = new ContentValues(10);

        resolverValues.put("loyalty_enabled", loyalty.isLoyaltyEnabled());
        // The five monetary fields go through ProviderValuesUtils instead of a direct put, so
        // their stored form is decided by that helper.
        ProviderValuesUtils.putMonetaryValue(resolverValues,
                "merchant_earn_amount", loyalty.getWillEarn());

        ProviderValuesUtils.putMonetaryValue(resolverValues,
                "merchant_spend_amount", loyalty.getShouldSpend());
        // The merchant_id column is filled from the merchant's web service ID.
        resolverValues.put("merchant_id", loyalty.getMerchantWebServiceId());
        resolverValues.put("orders_count", loyalty.getOrdersCount());
        ProviderValuesUtils.putMonetaryValue(resolverValues,
                "potential_credit_amount", loyalty.getPotentialCredit());
        resolverValues.put("progress_percentage", loyalty.getProgressPercentage());
        ProviderValuesUtils.putMonetaryValue(resolverValues,
                "savings_amount", loyalty.getSavings());
        ProviderValuesUtils.putMonetaryValue(resolverValues,
                "spend_remaining_amount", loyalty.getSpendRemaining());
        ProviderValuesUtils.putMonetaryValue(resolverValues,
                "total_volume_amount", loyalty.getTotalVolume());
        return resolverValues;
    }
}
