/*
 * For each cart item flatMapped from the cart stream, returns the option-state stream mapped
 * through an OptionHelperApplier, so every emitted MenuItemOptionState is loaded from that cart
 * item.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import rx.functions.Func1;

final class CartOptionsCombiner<T, R> implements Func1 {
    final rx.Observable optionHelperObservable;
    final MenuItemUseCase useCase;

    CartOptionsCombiner(MenuItemUseCase menuItemUseCase, rx.Observable optionHelperObservable) {
        this.useCase = menuItemUseCase;
        this.optionHelperObservable = optionHelperObservable;
    }

    public final Object call(Object obj) {
        return this.optionHelperObservable.map((rx.functions.Func1) new OptionHelperApplier(this, (OrderAheadCartItem) obj));
    }
}
