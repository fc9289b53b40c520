/*
 * Maps a cart item to its menu item id. MenuItemUseCase uses it to choose which menu item to look
 * up when a cart item was found, and a null cart item fails the check.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import rx.functions.Func1;

final class MenuItemIdMapper<T, R> implements Func1<T, R> {

    MenuItemIdMapper() {
    }

    public final Object call(Object obj) {
        OrderAheadCartItem it = (OrderAheadCartItem) obj;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return it.getMenuItemId();
    }

    public static final MenuItemIdMapper INSTANCE = new MenuItemIdMapper();

}
