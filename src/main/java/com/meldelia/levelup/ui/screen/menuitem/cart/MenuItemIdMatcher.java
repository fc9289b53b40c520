package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.h;

import com.meldelia.levelup.core.model.orderahead.MenuItem;

import f.c.f_2;

/**
 * Predicate that matches a menu item on exact id equality with the requested id.
 */
final class MenuItemIdMatcher<T, R> implements f_2 {
    final long menuItemId;

    MenuItemIdMatcher(long menuItemId) {
        this.menuItemId = menuItemId;
    }

    public final Object a(Object obj) {
        MenuItem it = (MenuItem) obj;
        long menuItemId = this.menuItemId;
        h.a(it, "it");
        return Boolean.valueOf(menuItemId == it.getId());
    }
}
