/*
 * Builds the upsell's list view model from the menu items that matched it. The id, prompt and
 * showPrices come from the captured upsell, and each matched item becomes a row.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.Upsell;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map an {@link Upsell} and a list of {@link MenuItem MenuItems} for that upsell to a {@link
 * ReviewOrderItem.UpsellList}.
 */
final class UpsellToViewModel<T, R> implements rx.functions.Func1<T, R> {
    final Upsell upsell;

    UpsellToViewModel(Upsell upsell) {
        this.upsell = upsell;
    }

    @SuppressWarnings("unchecked")
    @Override
    public R call(T t) {
        final List menuItems = (List) t;
        final long id = upsell.getId();
        final List<ReviewOrderItem.MenuItemRow> menuRows = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) menuItems, 10));
        // Rows follow the order of the incoming list, and each row carries the upsell's showPrices
        // flag. For example, matched [X, Y] with showPrices true gives rows [Row(X, true), Row(Y,
        // true)]. An empty list gives an UpsellList with no rows.
        for (MenuItem item : (List<MenuItem>) menuItems) {
            menuRows.add(new ReviewOrderItem.MenuItemRow(item, upsell.getShowPrices()));
        }
        final String prompt = upsell.getPrompt();
        final boolean showPrices = upsell.getShowPrices();
        return (R) new ReviewOrderItem.UpsellList(id, prompt, showPrices, menuRows);
    }
}
