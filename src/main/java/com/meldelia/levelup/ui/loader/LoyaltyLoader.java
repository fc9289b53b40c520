package com.meldelia.levelup.ui.loader;

import android.content.Context;

import java.util.Locale;

/**
 * Retrieve loyalty information by merchant ID.
 */
public final class LoyaltyLoader extends LoyaltyLoader2 {
    /**
     * Create a loader that retrieves loyalty info for a merchant on construction.
     *
     * @param context an instance of {@link Context}.
     * @param merchantId the merchant identifier.
     */
    public LoyaltyLoader(final Context context, final long merchantId) {
        // Narrows the parent query to merchant_id = merchantId, passed as a bound argument.
        super(context, String.format(Locale.US, "%s = ?", "merchant_id"),
                new String[] { Long.toString(merchantId) });
    }
}
