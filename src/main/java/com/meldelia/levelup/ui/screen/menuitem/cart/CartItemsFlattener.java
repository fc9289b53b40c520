/*
 * Turns an emitted List into an Observable of its elements, so flatMap can emit cart items one at
 * a time.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import rx.Observable;

import java.util.List;

final class CartItemsFlattener<T, R> implements rx.functions.Func1 {

    CartItemsFlattener() {
    }

    public final Object call(Object obj) {
        return Observable.from((Iterable) (List) obj);
    }

    public static final CartItemsFlattener INSTANCE = new CartItemsFlattener();
}
