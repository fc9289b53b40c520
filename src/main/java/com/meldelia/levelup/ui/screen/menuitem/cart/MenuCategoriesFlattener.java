package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.h;

import com.meldelia.levelup.core.model.orderahead.Menu;

import f.f_2;

/**
 * Emits visible categories first, then hidden ones, so items in hidden categories can still be
 * found by id.
 */
final class MenuCategoriesFlattener<T, R> implements f.c.f_2 {

    final MenuItemUseCase useCase;

    MenuCategoriesFlattener(MenuItemUseCase menuItemUseCase) {
        this.useCase = menuItemUseCase;
    }

    public final Object a(Object obj) {
        Menu it = (Menu) obj;
        h.a(it, "it");
        return f_2.a((Iterable) MenuItemUseCase.combineCategories(it));
    }
}
