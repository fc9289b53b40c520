/*
 * Maps a cart item to its stored quantity. It runs only when a cart item was found; otherwise the
 * use case's defaultIfEmpty supplies 1.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import rx.functions.Func1;

final class QuantityMapper<T, R> implements Func1<T, R> {

    QuantityMapper() {
    }

    public final Object call(Object obj) {
        OrderAheadCartItem it = (OrderAheadCartItem) obj;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return it.getQuantity();
    }

    public static final QuantityMapper INSTANCE = new QuantityMapper();
}
