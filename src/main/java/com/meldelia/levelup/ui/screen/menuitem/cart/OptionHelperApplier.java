package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.h;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;

import f.c.f_2;

/**
 * Applies one captured cart item to each option state emitted. The state is changed in place, not
 * copied.
 */
final class OptionHelperApplier<T, R> implements f_2<T, R> {
    final CartOptionsCombiner combiner;
    final OrderAheadCartItem cartItem;

    OptionHelperApplier(CartOptionsCombiner combiner, OrderAheadCartItem cartItem) {
        this.combiner = combiner;
        this.cartItem = cartItem;
    }

    public final Object a(Object obj) {
        MenuItemOptionState it = (MenuItemOptionState) obj;
        h.a(it, "it");
        OrderAheadCartItem cartItem = this.cartItem;
        h.a(cartItem, "cartItem");
        return MenuItemUseCase.applyCartItem(it, cartItem);
    }
}
