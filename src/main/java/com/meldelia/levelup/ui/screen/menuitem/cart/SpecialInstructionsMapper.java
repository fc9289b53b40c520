package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.h;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import f.c.f_2;

/**
 * Maps a cart item to its instructions, with null becoming "" so later non-null checks hold.
 */
final class SpecialInstructionsMapper<T, R> implements f_2<T, R> {

    SpecialInstructionsMapper() {
    }

    public final Object a(Object obj) {
        OrderAheadCartItem it = (OrderAheadCartItem) obj;
        h.a(it, "it");
        String specialInstructions = it.getSpecialInstructions();
        return specialInstructions != null ? specialInstructions : "";
    }

    public static final SpecialInstructionsMapper INSTANCE = new SpecialInstructionsMapper();
}
