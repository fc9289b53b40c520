package com.meldelia.levelup.ui.screen.menuitem.cart;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import f.c.f_2;

/**
 * Binds each cart item to the option state stream, producing that stream with the cart's
 * selections loaded.
 */
final class CartOptionsCombiner<T, R> implements f_2 {
    final f.f_2 optionHelperObservable;
    final MenuItemUseCase useCase;

    CartOptionsCombiner(MenuItemUseCase menuItemUseCase, f.f_2 optionHelperObservable) {
        this.useCase = menuItemUseCase;
        this.optionHelperObservable = optionHelperObservable;
    }

    public final Object a(Object obj) {
        return this.optionHelperObservable.d((f.c.f_2) new OptionHelperApplier(this, (OrderAheadCartItem) obj));
    }
}
