/*
 * Use case that emits whatever configuration stream its ConfigSource supplies, adding no caching
 * or scheduling; each createObservable call invokes the source's load again.
 */
package com.meldelia.levelup.orderahead.checkout.values;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;

public final class OrderAheadConfigurationLoader extends SubscribableUseCase<OrderAheadConfiguration> {
    private final ConfigSource source;

    public interface ConfigSource {
        rx.Observable<OrderAheadConfiguration> load();
    }

    public OrderAheadConfigurationLoader(ConfigSource source) {
        this.source = source;
    }

    @Override
    public final rx.Observable<OrderAheadConfiguration> createObservable() {
        return this.source.load();
    }
}
