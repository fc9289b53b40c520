/*
 * Pulls the option groups out of a menu-item result through its nested option selection helper.
 * The view model uses it when an option quantity changes, once per emitted result.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.menuitem.cart.MenuItemUseCase;

final class OptionGroupsMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final OptionGroupsMapper instance = new OptionGroupsMapper();

    OptionGroupsMapper() {
    }

    @Override
    public final Object call(Object obj) {
        MenuItemUseCase.MenuItemResult menuItemResult = (MenuItemUseCase.MenuItemResult) obj;
        return menuItemResult.menuItemData.nestedOptionSelectionHelper.getOptionGroups();
    }
}
