/*
 * Expands a Menu into an Observable of its categories via MenuItemUseCase.combineCategories:
 * visible categories first, then hidden ones. This lets flatMap search items in hidden categories
 * too.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.Menu;

import rx.Observable;

final class MenuCategoriesFlattener<T, R> implements rx.functions.Func1 {

    final MenuItemUseCase useCase;

    MenuCategoriesFlattener(MenuItemUseCase menuItemUseCase) {
        this.useCase = menuItemUseCase;
    }

    public final Object call(Object obj) {
        Menu it = (Menu) obj;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return Observable.from((Iterable) MenuItemUseCase.combineCategories(it));
    }
}
