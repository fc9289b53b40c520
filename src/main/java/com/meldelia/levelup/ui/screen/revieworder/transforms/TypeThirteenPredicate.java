package com.meldelia.levelup.ui.screen.revieworder.transforms;

import b.d.a.b_2;
import app.util.collections.h;
import app.util.collections.i;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Predicate for replaceWhere that matches review order items whose type is 13, the slot
 * OrderSummaryReducer fills with its credit.
 */
final class TypeThirteenPredicate extends i implements b_2 {
    public static final TypeThirteenPredicate INSTANCE = new TypeThirteenPredicate();

    TypeThirteenPredicate() {
        super(1);
    }

    @Override
    public final Object a(Object obj) {
        ReviewOrderItem reviewOrderItem = (ReviewOrderItem) obj;
        h.b(reviewOrderItem, "it");
        return Boolean.valueOf(reviewOrderItem.type == 13);
    }
}
