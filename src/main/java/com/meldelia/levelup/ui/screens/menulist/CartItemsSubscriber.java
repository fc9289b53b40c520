/*
 * Cart-items subscriber that the menu list presenter registers on each attach. Every emitted value
 * is cast to a list and passed to the presenter to recompute the cart total, and an error switches
 * the presenter's view to its error state.
 */
package com.meldelia.levelup.ui.screens.menulist;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.rx.ErrorLoggingSubscriber;

import java.util.List;

public final class CartItemsSubscriber extends ErrorLoggingSubscriber {
    final /* synthetic */ MenuListPresenter presenter;

    @Override
    public final void onNext(Object value) {
        List cartItems = (List) value;
        Intrinsics.checkParameterIsNotNull(cartItems, "cartItems");
        presenter.onCartItemsChanged(cartItems);
    }

    @Override
    public final void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        presenter.getView().showError();
    }

    CartItemsSubscriber(MenuListPresenter receiver) {
        super();
        presenter = receiver;
    }
}
