/*
 * Holds a static lookup table from OrderType ordinals to small case numbers, filled once when the
 * class loads.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.ui.locations.OrderType;

// Maps LocationType ordinals to switch case indexes
public final class LocationTypeSwitchMap {
    /**
     * Sized to the number of OrderType constants. Any constant other than HOME and ORDER_AHEAD
     * keeps 0, the array default.
     */
    public static final int[] $SwitchMap$com$meldelia$levelup$ui$feature$locations$LocationType = new int[OrderType.values().length];

    static {
        $SwitchMap$com$meldelia$levelup$ui$feature$locations$LocationType[OrderType.HOME.ordinal()] = 1;
        $SwitchMap$com$meldelia$levelup$ui$feature$locations$LocationType[OrderType.ORDER_AHEAD.ordinal()] = 2;
    }
}
