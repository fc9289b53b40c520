/*
 * Wraps the credit card emitted by the repository's promote call into a CardPromoted result.
 * CreditCardActionProcessor.promoteCard applies the shared INSTANCE in its map step.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.screen.revieworder.update.CreditCardActionProcessor.CardResult;

import kotlin.jvm.internal.Intrinsics;

final class CardPromoteMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final CardPromoteMapper INSTANCE = new CardPromoteMapper<>();

    @Override
    public final Object call(Object obj) {
        CreditCard creditCard = (CreditCard) obj;
        CardResult.CardResultCompanion cardResultCompanion = CardResult.companion;
        // A null card fails here with a Kotlin null-check exception, which promoteCard's
        // onErrorReturn then turns into a CardError.
        Intrinsics.checkExpressionValueIsNotNull(creditCard, "it");
        Intrinsics.checkParameterIsNotNull(creditCard, "card");
        return new CardResult.CardPromoted(creditCard);
    }
}
