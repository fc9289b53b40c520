/*
 * Config source for OrderAheadConfigurationLoader: load() converts the ValuesProvider to content
 * values and passes them to the order-ahead repository's updateOrderAheadConfiguration, returning
 * that observable. The conversion runs on each load() call, not at construction.
 */
package com.meldelia.levelup.orderahead.factory;

import com.meldelia.levelup.orderahead.checkout.values.OrderAheadConfigurationLoader;
import com.meldelia.levelup.orderahead.checkout.values.ValuesProvider;

import rx.Observable;

final class ConfigurationLookup implements OrderAheadConfigurationLoader.ConfigSource {

    private final OrderAheadUseCases useCases;
    private final ValuesProvider values;
    
    @Override
    public final Observable load() {
        return useCases.orderAheadRepository.updateOrderAheadConfiguration(
                values.toContentValues());
    }
    
    ConfigurationLookup(final OrderAheadUseCases useCases, final ValuesProvider values) {
        this.useCases = useCases;
        this.values = values;
    }
}
