/*
 * Wraps each emitted visit-based loyalty representation in a VisitBasedSuccess. The unchecked cast
 * means any other emitted type throws ClassCastException.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;

final class VisitBasedSuccessMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final VisitBasedSuccessMapper INSTANCE = new VisitBasedSuccessMapper();

    @Override
    public final Object call(Object obj) {
        return new LoyaltyRepresentationResult.VisitBasedSuccess((CampaignRepresentationVisitBasedLoyaltyV1) obj);
    }
}
