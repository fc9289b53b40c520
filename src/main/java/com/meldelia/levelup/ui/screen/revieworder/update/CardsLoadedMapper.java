/*
 * Wraps the card list produced by CardsListMapper into a CardsLoaded result, which is the last
 * step of CreditCardActionProcessor.loadCards.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.ui.screen.revieworder.update.CreditCardActionProcessor.CardResult;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class CardsLoadedMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final CardsLoadedMapper INSTANCE = new CardsLoadedMapper<>();

    @Override
    public final Object call(Object obj) {
        List list = (List) obj;
        // In loadCards the list cannot be null here, because CardsListMapper has already replaced
        // a missing body with an empty list.
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        return new CardResult.CardsLoaded(list);
    }
}
