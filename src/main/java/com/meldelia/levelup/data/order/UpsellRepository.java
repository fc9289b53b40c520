/*
 * Holds the upsell API, built once from the given service factory and exposed as a public final
 * field.
 */
package com.meldelia.levelup.data.order;

import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.ServiceFactory;
import com.meldelia.levelup.core.net.api.UpsellApi;

public final class UpsellRepository {

    public final UpsellApi upsellsApi;

    public UpsellRepository(final ServiceFactory dataSource) {
        super();
        final UpsellApi api = LevelUpApis.upsells(dataSource);
        this.upsellsApi = api;
    }
}
