/*
 * Wraps each MenuItemData produced by the zip in a MenuItemResult, the type observeMenuItemResult
 * emits. Null data fails this check, and the MenuItemResult constructor checks it again.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.menuitem.MenuItemData;
import com.meldelia.levelup.ui.screen.menuitem.cart.MenuItemUseCase.MenuItemResult;

import rx.functions.Func1;

final class ResultWrapper<T, R> implements Func1<MenuItemData, MenuItemResult> {

    ResultWrapper() {
    }

    public final MenuItemResult call(MenuItemData menuItemData) {
        Intrinsics.checkExpressionValueIsNotNull(menuItemData, "it");
        return new MenuItemResult(menuItemData);
    }

    public static final ResultWrapper INSTANCE = new ResultWrapper();
}
