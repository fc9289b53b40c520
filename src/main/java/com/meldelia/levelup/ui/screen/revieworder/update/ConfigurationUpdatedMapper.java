/*
 * Turns any upstream value into a ConfigurationUpdated result that carries the configuration
 * captured at construction, so the value emitted by the database write is discarded.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;

import rx.functions.Func1;

final class ConfigurationUpdatedMapper<T, R> implements Func1<T, R> {
    final ReviewOrderConfiguration configuration;

    ConfigurationUpdatedMapper(ReviewOrderConfiguration reviewOrderConfiguration) {
        this.configuration = reviewOrderConfiguration;
    }

    @Override
    public final Object call(Object obj) {
        return new UpdateDatabaseResult.ConfigurationUpdated(this.configuration);
    }
}
