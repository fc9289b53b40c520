package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.AppConstants;

/**
 * Creates {@link AppConstants}s from JSON; the API wraps one as {"app_constants": {...}}.
 */
public final class AppConstantsJsonFactory extends GsonModelFactory<AppConstants> {

    /**
     * Create a new {@link AppConstantsJsonFactory}.
     */
    public AppConstantsJsonFactory() {
        super("app_constants", AppConstants.class, true);
    }
}
