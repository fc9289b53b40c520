/*
 * Created by CartOptionsCombiner with one cart item. On each MenuItemOptionState it receives, it
 * calls MenuItemUseCase.applyCartItem, which loads that cart item into the state and returns the
 * same instance. Each option state emitted downstream is therefore the upstream object, changed
 * rather than copied.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;

import rx.functions.Func1;

final class OptionHelperApplier<T, R> implements Func1<T, R> {
    final CartOptionsCombiner combiner;
    final OrderAheadCartItem cartItem;

    OptionHelperApplier(CartOptionsCombiner combiner, OrderAheadCartItem cartItem) {
        this.combiner = combiner;
        this.cartItem = cartItem;
    }

    public final Object call(Object obj) {
        MenuItemOptionState it = (MenuItemOptionState) obj;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        OrderAheadCartItem cartItem = this.cartItem;
        Intrinsics.checkExpressionValueIsNotNull(cartItem, "cartItem");
        return MenuItemUseCase.applyCartItem(it, cartItem);
    }
}
