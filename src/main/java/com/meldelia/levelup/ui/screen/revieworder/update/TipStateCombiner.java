/*
 * Chooses the starting tip from the order-ahead configuration and the cart location. It returns no
 * tip for a pickup order at a location that does not accept tips on pickup; otherwise it returns a
 * percent or fixed tip taken from the default settings.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.TipValue;

import kotlin.jvm.internal.Intrinsics;

public final class TipStateCombiner implements rx.functions.Func2 {
    final ReviewOrderSources sources;

    @Override
    public final Object call(Object obj, Object obj2) {
        OrderAheadConfiguration orderAheadConfiguration = (OrderAheadConfiguration) obj;
        Location location = (Location) obj2;
        ReviewOrderSources reviewOrderSources = this.sources;
        Intrinsics.checkExpressionValueIsNotNull(orderAheadConfiguration, "configuration");
        Intrinsics.checkExpressionValueIsNotNull(location, "location");
        // A pickup order affects the result only when the location refuses pickup tips. A pickup
        // order where tips are accepted, or any order that is not pickup, falls through to the
        // defaults.
        if (orderAheadConfiguration.isPickupOrder() && !location.acceptsTipsOnPickup()) {
            return TipValue.NoTip.INSTANCE;
        } else if (reviewOrderSources.defaultSettings.usePercentTip) {
            return new TipValue.Percent(reviewOrderSources.defaultSettings.defaultPercentTip);
        } else {
            return new TipValue.Monetary(reviewOrderSources.defaultSettings.defaultCustomTip);
        }
    }

    public TipStateCombiner(ReviewOrderSources sources) {
        this.sources = sources;
    }
}
