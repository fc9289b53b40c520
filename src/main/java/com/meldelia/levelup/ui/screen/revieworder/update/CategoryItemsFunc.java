package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.MenuCategory;

/**
 * Maps a {@link MenuCategory} to an observable of its menu items.
 */
final class CategoryItemsFunc<T, R> implements rx.functions.Func1<T, R> {
    public static final CategoryItemsFunc INSTANCE = new CategoryItemsFunc<>();

    @Override
    public R call(T t) {
        final MenuCategory it = (MenuCategory) t;
        return (R) rx.Observable.from((Iterable) it.getItems());
    }
}
