/*
 * Predicate for filter that passes only the menu item whose id equals the id given at
 * construction. With id 42 it passes an item whose getId() is 42 and rejects every other.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.MenuItem;

import rx.functions.Func1;

final class MenuItemIdMatcher<T, R> implements Func1 {
    final long menuItemId;

    MenuItemIdMatcher(long menuItemId) {
        this.menuItemId = menuItemId;
    }

    public final Object call(Object obj) {
        MenuItem it = (MenuItem) obj;
        long menuItemId = this.menuItemId;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return Boolean.valueOf(menuItemId == it.getId());
    }
}
