/*
 * Turns an order-ahead configuration into an Observable of the cart's Location, loaded from the
 * sources' location repository and cut down to its first emission.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

import kotlin.jvm.internal.Intrinsics;

public final class CartLocationFetcher implements rx.functions.Func1 {
    final ReviewOrderSources sources;

    @Override
    public final Object call(Object obj) {
        OrderAheadConfiguration orderAheadConfiguration = (OrderAheadConfiguration) obj;
        ReviewOrderSources reviewOrderSources = this.sources;
        Intrinsics.checkExpressionValueIsNotNull(orderAheadConfiguration, "it");
        Long cartLocationId = orderAheadConfiguration.getCartLocationId();
        // A configuration without a cart location id throws a NullPointerException here and loads
        // nothing.
        if (cartLocationId == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(cartLocationId, "it.cartLocationId!!");
        // first() completes after one location, and it signals an error if the repository stream
        // completes without emitting.
        return reviewOrderSources.locationRepository.loadLocation(cartLocationId.longValue()).first();
    }

    public CartLocationFetcher(ReviewOrderSources sources) {
        this.sources = sources;
    }
}
