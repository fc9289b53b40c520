package com.meldelia.levelup.ui.loader2;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * Callback for retrieving {@link Loyalty}.
 */
public interface LoyaltyCallbacks extends ActivityProvider {

    /**
     * Called when loyalty is loaded.
     * 
     * @param loyalty the loaded loyalty.
     */
    void onLoyaltyLoaded(Loyalty loyalty);

}
