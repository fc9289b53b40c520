package com.meldelia.levelup.ui.screen.menuitem.cart;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;

import f.c.f_2;

/**
 * Builds a fresh option state for each menu item emitted, before any cart selections are applied.
 */
final class OptionHelperFactory<T, R> implements f_2<T, R> {

    OptionHelperFactory() {
    }

    public final Object a(Object obj) {
        MenuItem it = (MenuItem) obj;
        return new MenuItemOptionState(it);
    }

    public static final OptionHelperFactory INSTANCE = new OptionHelperFactory();
}
