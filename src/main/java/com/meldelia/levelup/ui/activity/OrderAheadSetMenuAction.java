/*
 * Action that ignores the emitted result and hands the order-ahead activity the menu captured at
 * construction, so every emission sets that same menu again.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.orderahead.Menu;

/** Set the menu for the activity. */
final class OrderAheadSetMenuAction implements rx.functions.Action1 {
    private final Menu menu;
    private final OrderAheadActivity activity;

    OrderAheadSetMenuAction(final OrderAheadActivity activity, final Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void call(final Object result) {
        activity.setMenu(menu);
    }
}
