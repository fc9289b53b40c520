/*
 * Action that ignores the emitted item and selects the location fixed at construction on the given
 * order-ahead activity, so each emission repeats the same selection.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.Location;

/** Select the given location. */
final class OrderAheadSetLocationAction implements rx.functions.Action1 {

    private final OrderAheadActivity activity;
    private final Location location;

    OrderAheadSetLocationAction(final OrderAheadActivity activity, final Location location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void call(final Object object) {
        activity.selectLocation(location);
    }
}
