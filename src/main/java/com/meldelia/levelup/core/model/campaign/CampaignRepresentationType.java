package com.meldelia.levelup.core.model.campaign;

import java.util.Locale;

/**
 * The representations the API serves a campaign in. {@link #toString()} gives the key of the
 * representation, e.g. "spend_based_status_v1".
 */
public enum CampaignRepresentationType {
    /**
     * Loyalty earned per item bought.
     */
    ITEM_BASED_LOYALTY_V1,
    /**
     * Loyalty earned by spending.
     */
    SPEND_BASED_LOYALTY_V1,
    /**
     * Status levels reached by spending.
     */
    SPEND_BASED_STATUS_V1,
    /**
     * Loyalty earned per visit.
     */
    VISIT_BASED_LOYALTY_V1,
    /**
     * Status levels reached by visits.
     */
    VISIT_BASED_STATUS_V1;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
