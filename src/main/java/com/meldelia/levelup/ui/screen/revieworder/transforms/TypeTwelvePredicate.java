package com.meldelia.levelup.ui.screen.revieworder.transforms;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Tells replaceWhere which items to replace: returns a boxed true exactly when the item's type
 * field equals 12.
 */
final class TypeTwelvePredicate extends Lambda implements Function1 {
    /**
     * Holds no state, so one shared instance serves every replaceWhere call.
     */
    public static final TypeTwelvePredicate INSTANCE = new TypeTwelvePredicate();

    TypeTwelvePredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ReviewOrderItem reviewOrderItem = (ReviewOrderItem) obj;
        Intrinsics.checkParameterIsNotNull(reviewOrderItem, "it");
        // Matching items are cast to AmountItem by the total mapper, so every type 12 item must be
        // an AmountItem.
        return Boolean.valueOf(reviewOrderItem.type == 12);
    }
}
