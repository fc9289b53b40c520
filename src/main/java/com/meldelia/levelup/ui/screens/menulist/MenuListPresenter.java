/*
 * Presenter that, while attached to a view, sets the title, shows the menu adapter or an error
 * depending on whether the adapter has rows, and keeps a cart total up to date from a cart-items
 * subscription. attach must run before onCartItemsChanged or detach, because both read fields that
 * attach sets. The fragment calls attach in onResume and detach in onPause.
 */
package com.meldelia.levelup.ui.screens.menulist;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.campaign.fetch.ResultCallback;
import com.meldelia.levelup.orderahead.factory.OrderAheadUseCases;
import com.meldelia.levelup.ui.adapters.MenuListAdapter;
import com.meldelia.levelup.ui.orderahead.BasePresenter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Used to create and listen to menu list data.
 */
public final class MenuListPresenter extends BasePresenter<MenuListView> {

    protected MenuListView view;
    private final OrderAheadUseCases cartUseCaseFactory;
    private MenuListAdapter adapter;
    private String actionBarTitle;
    protected ResultCallback<List<OrderAheadCartItem>> cartItemsUseCase;

    public MenuListPresenter(OrderAheadUseCases useCaseFactory,
            MenuListAdapter adapter, String actionBarTitle) {
        super();

        Intrinsics.checkParameterIsNotNull(useCaseFactory, "useCaseFactory");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(actionBarTitle, "actionBarTitle");

        cartUseCaseFactory = useCaseFactory;
        this.adapter = adapter;
        this.actionBarTitle = actionBarTitle;
    }

    /**
     * Returns the attached view. Before the first attach it throws Kotlin's uninitialized-property
     * exception instead of returning null.
     */
    protected final MenuListView getView() {
        MenuListView view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        return view;
    }

    public final void attach(MenuListView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        this.view = view;
        this.view.showTitle(actionBarTitle);
        final ResultCallback<List<OrderAheadCartItem>> cartItemsUseCase = this.cartUseCaseFactory.cartItems();
        Intrinsics.checkExpressionValueIsNotNull(cartItemsUseCase, "useCaseFactory.cartItems()");
        this.cartItemsUseCase = cartItemsUseCase;
        // Each attach requests a fresh use case from the factory and subscribes to it, and detach
        // unsubscribes the most recent one.
        this.cartItemsUseCase.subscribe(new CartItemsSubscriber(this));
        if (adapter.getItemCount() > 0) {
            view.showMenu(adapter);
        } else {
            view.showError();
        }
    }

    protected final void onCartItemsChanged(List<OrderAheadCartItem> cartItems) {
        Intrinsics.checkParameterIsNotNull(cartItems, "cartItems");

        long total = 0L;
        Iterator<OrderAheadCartItem> iterator = cartItems.iterator();

        while (iterator.hasNext()) {
            OrderAheadCartItem nextItem = iterator.next();
            MonetaryValue amount = nextItem.getAmount();
            Intrinsics.checkExpressionValueIsNotNull(amount, "nextItem.amount");
            // Amounts are summed as longs; for example, items of 250 and 199 give a total of 449.
            total += amount.getAmount();
        }

        // An empty list hides the cart footer rather than showing a zero total.
        if (!((Collection) cartItems).isEmpty()) {
            view.showCartTotal(total);
        } else {
            view.hideCart();
        }
    }

    public final void detach() {
        this.cartItemsUseCase.unsubscribe();
    }
}
