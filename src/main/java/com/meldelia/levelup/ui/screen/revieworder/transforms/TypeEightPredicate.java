package com.meldelia.levelup.ui.screen.revieworder.transforms;

import b.d.a.b_2;
import app.util.collections.h;
import app.util.collections.i;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Predicate for replaceWhere that matches review order items whose type is 8; used when the
 * reducer's kind is not 7.
 */
final class TypeEightPredicate extends i implements b_2 {
    public static final TypeEightPredicate INSTANCE = new TypeEightPredicate();

    TypeEightPredicate() {
        super(1);
    }

    @Override
    public final Object a(Object obj) {
        ReviewOrderItem reviewOrderItem = (ReviewOrderItem) obj;
        h.b(reviewOrderItem, "it");
        return Boolean.valueOf(reviewOrderItem.type == 8);
    }
}
