package com.meldelia.levelup.ui.screen.menuitem.cart;

import f.f_2;

import java.util.List;

/**
 * Turns the loaded cart list into a stream of its items; an empty list emits nothing.
 */
final class CartItemsFlattener<T, R> implements f.c.f_2 {

    CartItemsFlattener() {
    }

    public final Object a(Object obj) {
        return f_2.a((Iterable) (List) obj);
    }

    public static final CartItemsFlattener INSTANCE = new CartItemsFlattener();
}
