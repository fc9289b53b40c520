/*
 * Unwraps the chosen menu item id. A value passes through unchanged, while null throws an Error,
 * as when the use case got neither a cart item nor a menu item id.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import rx.functions.Func1;

final class NonNullMenuItemId<T, R> implements Func1<T, R> {

    NonNullMenuItemId() {
    }

    public final Object call(Object obj) {
        Long l = (Long) obj;
        if (l != null) {
            return Long.valueOf(l.longValue());
        }
        throw new Error("MenuItemUseCase requires either a cart item id or menu item id.");
    }

    public static final NonNullMenuItemId INSTANCE = new NonNullMenuItemId();
}
