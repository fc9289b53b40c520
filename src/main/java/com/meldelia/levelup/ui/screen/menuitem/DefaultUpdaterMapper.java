/*
 * Maps a cart item status to a form change for view events that toFormChange does not match by
 * type. One shared, stateless instance is used.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.menuitem.counter.ClearSelectionChange;
import com.meldelia.levelup.ui.screen.menuitem.counter.ResetSelectionTransform;
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemStatus;

final class DefaultUpdaterMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final DefaultUpdaterMapper instance = new DefaultUpdaterMapper();

    DefaultUpdaterMapper() {
    }

    @Override
    public final Object call(Object obj) {
        // Only the Idle status clears the selection; every other status yields
        // ResetSelectionTransform.
        if (((CartItemStatus) obj) instanceof CartItemStatus.Idle) {
            return new ClearSelectionChange();
        }
        return new ResetSelectionTransform();
    }
}
