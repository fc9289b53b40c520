/*
 * Builds a new MenuItemOptionState for each menu item emitted. The use case maps its cached menu
 * item stream through this to get the base option state before any cart item is applied.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;

import rx.functions.Func1;

final class OptionHelperFactory<T, R> implements Func1<T, R> {

    OptionHelperFactory() {
    }

    public final Object call(Object obj) {
        MenuItem it = (MenuItem) obj;
        return new MenuItemOptionState(it);
    }

    public static final OptionHelperFactory INSTANCE = new OptionHelperFactory();
}
