package com.meldelia.levelup.ui.loader.callback;

import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * Told when the stored loyalty of a merchant changes.
 */
public interface LoyaltyUpdateListener {

    /**
     * @param loyalty the merchant's stored loyalty, or null if none is stored.
     */
    void onLoyaltyUpdated(@Nullable Loyalty loyalty);
}
