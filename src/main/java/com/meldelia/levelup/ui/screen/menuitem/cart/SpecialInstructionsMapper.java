/*
 * Maps a cart item to its special instructions, turning null into an empty string. The zip's
 * combining function rejects a null instructions string, so this keeps it non-null; without a cart
 * item, the use case supplies the empty string instead.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import rx.functions.Func1;

final class SpecialInstructionsMapper<T, R> implements Func1<T, R> {

    SpecialInstructionsMapper() {
    }

    public final Object call(Object obj) {
        OrderAheadCartItem it = (OrderAheadCartItem) obj;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        String specialInstructions = it.getSpecialInstructions();
        return specialInstructions != null ? specialInstructions : "";
    }

    public static final SpecialInstructionsMapper INSTANCE = new SpecialInstructionsMapper();
}
