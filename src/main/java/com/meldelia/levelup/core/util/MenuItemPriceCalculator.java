package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;

import java.util.Map;

/**
 * Prices a {@link MenuItem} with the options selected for it.
 */
public final class MenuItemPriceCalculator {

    @NonNull
    private final MenuItem menuItem;

    /**
     * @param menuItem the item to price.
     */
    public MenuItemPriceCalculator(@NonNull final MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /**
     * The item's price plus each selected option's price times its quantity, all times the
     * quantity of items. In each option group, at any nesting depth, the first free-choices units
     * selected (in menu order) cost nothing.
     *
     * @param selectedQuantities the quantity of each selected option, by option id.
     * @param quantity the number of items.
     * @return the price.
     */
    @NonNull
    public MonetaryValue calculatePrice(@NonNull final Map<Long, Integer> selectedQuantities,
            final int quantity) {
        long unitCents = menuItem.getPriceAmount().getAmount();
        for (final MenuOptionGroup group : menuItem.getNestedOptionGroups()) {
            long free = group.getFreeChoices();
            for (final MenuOption option : group.getOptions()) {
                final Integer selected = selectedQuantities.get(option.getId());
                if (selected == null || selected <= 0) {
                    continue;
                }
                final long charged = Math.max(0, selected - free);
                free = Math.max(0, free - selected);
                unitCents += charged * option.getPriceAmount().getAmount();
            }
        }
        return new MonetaryValue(unitCents * quantity);
    }
}
