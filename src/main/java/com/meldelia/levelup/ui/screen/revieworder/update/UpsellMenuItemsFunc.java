package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.Upsell;
import com.meldelia.levelup.core.model.orderahead.UpsellItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps an {@link Upsell} to a result holding the upsell's view model, built from the menu items
 * that match its {@link UpsellItem upsell items}.
 */
final class UpsellMenuItemsFunc<T, R> implements rx.functions.Func1<T, R> {
    final UpsellItemsLoader loader;

    UpsellMenuItemsFunc(UpsellItemsLoader loader) {
        this.loader = loader;
    }

    @Override
    public R call(T t) {
        final Upsell upsell = (Upsell) t;
        final Iterable<UpsellItem> upsellItems = upsell.getItems();
        // The list is pre-sized and then filled in upsell order. Repeated ids are kept, and they
        // do not affect the filter.
        final Collection<Object> itemIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(upsellItems, 10));
        for (UpsellItem item : upsellItems) {
            itemIds.add(item.getId());
        }

        // Matches are emitted in menu order, not upsell order. An id that is not on the menu is
        // dropped without an error.
        return (R) loader
                .menuItems
                .filter(new UpsellItemFilter((List) itemIds))
                // Collect the matching menu items into a single list.
                .toList()
                // Turn the list of matching menu items into the upsell's view model, then wrap
                // that view model in a result.
                .map(new UpsellToViewModel(upsell))
                .map(UpsellsReceivedWrapper.INSTANCE);
    }
}
