/*
 * Bundles the order-ahead and location repositories with the default settings for the review
 * mappers and combiners. CartLocationFetcher reads the location repository, and ReviewConfigMapper
 * and TipStateCombiner read the settings.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.data.order.LocationRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.ui.screen.revieworder.DefaultSettings;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewOrderSources {
    final DefaultSettings     defaultSettings;
    final LocationRepository  locationRepository;
    public final OrderAheadRepository orderAheadRepository;

    /**
     * All three arguments are null-checked before any field is assigned, so a null argument throws
     * and no partly built instance is returned.
     */
    public ReviewOrderSources(OrderAheadRepository orderAheadRepository2, LocationRepository locationRepository2, DefaultSettings defaultSettings2) {
        Intrinsics.checkParameterIsNotNull(orderAheadRepository2, "orderAheadRepository");
        Intrinsics.checkParameterIsNotNull(locationRepository2, "locationRepository");
        Intrinsics.checkParameterIsNotNull(defaultSettings2, "defaultSettings");
        this.orderAheadRepository = orderAheadRepository2;
        this.locationRepository = locationRepository2;
        this.defaultSettings = defaultSettings2;
    }
}
