package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.h;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import f.c.f_2;

/**
 * Maps a cart item to its stored quantity, which replaces the default of 1.
 */
final class QuantityMapper<T, R> implements f_2<T, R> {

    QuantityMapper() {
    }

    public final Object a(Object obj) {
        OrderAheadCartItem it = (OrderAheadCartItem) obj;
        h.a(it, "it");
        return it.getQuantity();
    }

    public static final QuantityMapper INSTANCE = new QuantityMapper();
}
