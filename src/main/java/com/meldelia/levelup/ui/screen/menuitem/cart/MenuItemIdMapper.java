package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.h;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import f.c.f_2;

/**
 * Extracts the menu item id from a cart item, so an edit shows the item the cart entry refers to.
 */
final class MenuItemIdMapper<T, R> implements f_2<T, R> {

    MenuItemIdMapper() {
    }

    public final Object a(Object obj) {
        OrderAheadCartItem it = (OrderAheadCartItem) obj;
        h.a(it, "it");
        return it.getMenuItemId();
    }

    public static final MenuItemIdMapper INSTANCE = new MenuItemIdMapper();

}
