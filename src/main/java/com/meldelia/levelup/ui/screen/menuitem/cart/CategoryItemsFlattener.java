/*
 * Expands a menu category into an Observable of its items, for flatMap in the menu lookup. The
 * shared INSTANCE holds no state, and a null category fails the check before any item is emitted.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.MenuCategory;

import rx.Observable;

final class CategoryItemsFlattener<T, R> implements rx.functions.Func1 {

    CategoryItemsFlattener() {
    }

    public final Object call(Object obj) {
        MenuCategory it = (MenuCategory) obj;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return Observable.from((Iterable) it.getItems());
    }

    public static final CategoryItemsFlattener INSTANCE = new CategoryItemsFlattener();
}
