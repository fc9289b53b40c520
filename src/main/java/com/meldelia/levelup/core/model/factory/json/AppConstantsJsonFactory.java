package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.AppConstants;

/**
 * Creates {@link AppConstants}s from JSON; the API wraps one as {"app": {...}}.
 */
public final class AppConstantsJsonFactory extends GsonModelFactory<AppConstants> {

    /**
     * Create a new {@link AppConstantsJsonFactory}.
     */
    public AppConstantsJsonFactory() {
        super("app", AppConstants.class, true);
    }
}
