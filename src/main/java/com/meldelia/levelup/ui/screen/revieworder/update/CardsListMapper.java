/*
 * Pulls the card list out of a Retrofit response body as the first map step of loadCards, before
 * CardsLoadedMapper wraps the list.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.CreditCard;

import retrofit2.Response;

import java.util.List;

import kotlin.collections.EmptyList;

final class CardsListMapper<T, R> implements rx.functions.Func1<T, R> {
    /**
     * Holds no state, so the one shared instance serves every stream.
     */
    public static final CardsListMapper INSTANCE = new CardsListMapper<>();

    @Override
    public final Object call(Object obj) {
        List<CreditCard> cards = (List<CreditCard>) ((Response) obj).body();
        // A response without a body yields an empty card list.
        return cards == null ? EmptyList.INSTANCE : cards;
    }
}
