package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.MenuItem;

import java.util.List;

/**
 * Passes only the {@link MenuItem MenuItems} whose {@link MenuItem#getId() id} is in the given
 * list of item ids.
 */
final class UpsellItemFilter<T, R> implements rx.functions.Func1<T, R> {
    final List itemIds;

    UpsellItemFilter(List itemIds) {
        this.itemIds = itemIds;
    }

    @Override
    public R call(T t) {
        final MenuItem it = (MenuItem) t;
        return (R) (Boolean) itemIds.contains(it.getId());
    }
}
