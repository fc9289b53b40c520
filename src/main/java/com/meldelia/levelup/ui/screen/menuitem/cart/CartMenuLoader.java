/*
 * Maps an order-ahead configuration to the menu of its cart location. It reads the cart location
 * id, asks the use case's menu repository for that menu and keeps only its first emission.
 * MenuItemUseCase.menuItemObservable uses it in flatMap.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.order.MenuRepository;

import rx.functions.Func1;

final class CartMenuLoader<T, R> implements Func1 {

    final MenuItemUseCase useCase;

    CartMenuLoader(MenuItemUseCase menuItemUseCase) {
        this.useCase = menuItemUseCase;
    }

    public final Object call(Object obj) {
        OrderAheadConfiguration it = (OrderAheadConfiguration) obj;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        Long l = it.getCartLocationId();
        if (l != null) {
            MenuRepository menuRepository = MenuItemUseCase.getMenuRepository(this.useCase);
            Intrinsics.checkExpressionValueIsNotNull(l, "it");
            rx.Observable<Menu> menu = menuRepository.getMenu(l.longValue()).first();
            if (menu != null) {
                return menu;
            }
        }
        // Reached when the configuration has no cart location id: no menu is emitted and the
        // lookup fails with an Error.
        throw new Error("Cart location id is not set on order ahead configuration");
    }
}
