package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.R;

/**
 * Provides utility functions for location names.
 */
public final class LocationNames {

    /**
     * Fetches the location's display name (merchant name - loc name).
     *
     * @param location the location that we're building the text for.
     * @param context the context to fetch resources from.
     * @return the assembled location text.
     */
    public static String getLocationDisplayName(final Location location, final Context context) {
        // The merchant prefix is shown only for multi-merchant builds. For example, "Merchant -
        // Main St".
        final boolean isMultiMerchant = context.getResources().getBoolean(
                R.bool.levelup_is_multi_merchant_whitelabel);

        String displayName = "";

        if (isMultiMerchant && !TextUtils.isEmpty(location.getMerchantName())) {
            displayName += location.getMerchantName() + " - ";
        }

        // The location name is preferred; the street address is used only when the name is empty.
        // With neither, no location text is added.
        if (!TextUtils.isEmpty(location.getName())) {
            displayName += location.getName();
        } else if (!TextUtils.isEmpty(location.getStreetAddress())) {
            displayName += location.getStreetAddress();
        }

        return displayName;
    }
}
