/*
 * Wraps each emitted item-based loyalty representation in an ItemBasedSuccess. The unchecked cast
 * means any other emitted type throws ClassCastException.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;

final class ItemBasedSuccessMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final ItemBasedSuccessMapper INSTANCE = new ItemBasedSuccessMapper();

    @Override
    public final Object call(Object obj) {
        return new LoyaltyRepresentationResult.ItemBasedSuccess((CampaignRepresentationItemBasedLoyaltyV1) obj);
    }
}
