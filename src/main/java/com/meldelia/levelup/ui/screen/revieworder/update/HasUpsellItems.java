package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.Upsell;

import java.util.Collection;

/**
 * Determine whether the upsell items list has at least one item (it is not empty).
 */
final class HasUpsellItems<T, R> implements rx.functions.Func1<T, R> {
    public static final HasUpsellItems INSTANCE = new HasUpsellItems<>();

    @Override
    public R call(T t) {
        // Returns true only when the upsell has at least one item. An upsell with no items maps to
        // false.
        return (R) Boolean.valueOf(!((Collection) ((Upsell) t).getItems()).isEmpty());
    }
}
