/*
 * Turns each menu-item result into a form change. MenuItemViewModel maps every result it receives
 * for a LoadEvent through this, which builds a MenuItemFormBuilder from the result's data and the
 * view model's formatter.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.menuitem.counter.FormChange;
import com.meldelia.levelup.ui.screen.menuitem.counter.MenuItemFormBuilder;
import com.meldelia.levelup.ui.screen.menuitem.cart.MenuItemUseCase;

final class CartUpdaterMapper<T, R> implements rx.functions.Func1<T, R> {
    final MenuItemViewModel viewModel;

    CartUpdaterMapper(MenuItemViewModel menuItemViewModel) {
        this.viewModel = menuItemViewModel;
    }

    @Override
    public final Object call(Object obj) {
        MenuItemUseCase.MenuItemResult menuItemResult = (MenuItemUseCase.MenuItemResult) obj;
        MenuItemViewModel menuItemViewModel = this.viewModel;
        MenuItemData menuItemData = menuItemResult.menuItemData;
        // Throws before any builder is made if the result's menu item data is null.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(menuItemData, "menuItemData");
        return (FormChange) new MenuItemFormBuilder(menuItemData, menuItemViewModel.formatter);
    }
}
