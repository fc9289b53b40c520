/*
 * Wraps each emitted spend-based loyalty representation in a SpendBasedSuccess. The unchecked cast
 * means any other emitted type throws ClassCastException.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;

final class SpendBasedSuccessMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final SpendBasedSuccessMapper INSTANCE = new SpendBasedSuccessMapper();

    @Override
    public final Object call(Object obj) {
        return new LoyaltyRepresentationResult.SpendBasedSuccess((CampaignRepresentationSpendBasedLoyaltyV1) obj);
    }
}
