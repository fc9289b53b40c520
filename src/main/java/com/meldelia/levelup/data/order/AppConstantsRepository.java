/*
 * Builds the app constants API from a service factory once, in the constructor, and exposes it
 * directly as a public final field.
 */
package com.meldelia.levelup.data.order;

import com.meldelia.levelup.core.net.api.AppConstantsApi;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.ServiceFactory;

public final class AppConstantsRepository {

    public final AppConstantsApi appConstantsApi;

    public AppConstantsRepository(final ServiceFactory dataSource) {
        super();
        AppConstantsApi api = LevelUpApis.appConstants(dataSource);
        this.appConstantsApi = api;
    }
}
