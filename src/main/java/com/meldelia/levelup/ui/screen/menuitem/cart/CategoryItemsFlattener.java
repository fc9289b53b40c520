package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.h;

import com.meldelia.levelup.core.model.orderahead.MenuCategory;

import f.f_2;

/**
 * Turns one category into a stream of its items; an empty category contributes nothing.
 */
final class CategoryItemsFlattener<T, R> implements f.c.f_2 {

    CategoryItemsFlattener() {
    }

    public final Object a(Object obj) {
        MenuCategory it = (MenuCategory) obj;
        h.a(it, "it");
        return f_2.a((Iterable) it.getItems());
    }

    public static final CategoryItemsFlattener INSTANCE = new CategoryItemsFlattener();
}
