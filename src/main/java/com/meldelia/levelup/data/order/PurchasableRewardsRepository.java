/*
 * Creates the purchasable rewards API from a service factory in the constructor and exposes it as
 * a public final field for direct calls.
 */
package com.meldelia.levelup.data.order;

import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.PurchasableRewardsApi;
import com.meldelia.levelup.core.net.api.ServiceFactory;

public final class PurchasableRewardsRepository {

    public final PurchasableRewardsApi purchasableRewardsApi;

    public PurchasableRewardsRepository(final ServiceFactory dataSource) {
        super();
        final PurchasableRewardsApi api = LevelUpApis.purchasableRewards(dataSource);
        this.purchasableRewardsApi = api;
    }
}
