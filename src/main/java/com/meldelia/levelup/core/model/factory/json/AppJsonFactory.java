package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.App;

/**
 * Creates {@link App}s from JSON; the API wraps one as {"app": {...}}.
 */
public final class AppJsonFactory extends GsonModelFactory<App> {

    /**
     * Create a new {@link AppJsonFactory}.
     */
    public AppJsonFactory() {
        super("app", App.class, true);
    }
}
