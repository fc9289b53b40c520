package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.h;

import com.meldelia.levelup.ui.screen.menuitem.MenuItemData;
import com.meldelia.levelup.ui.screen.menuitem.cart.MenuItemUseCase.MenuItemResult;

import f.c.f_2;

/**
 * Wraps each built MenuItemData in a MenuItemResult for subscribers. The data must be non-null.
 */
final class ResultWrapper<T, R> implements f_2<MenuItemData, MenuItemResult> {

    ResultWrapper() {
    }

    public final MenuItemResult a(MenuItemData menuItemData) {
        h.a(menuItemData, "it");
        return new MenuItemResult(menuItemData);
    }

    public static final ResultWrapper INSTANCE = new ResultWrapper();
}
