/*
 * Error handler for the onErrorReturn step of promoteCard. It ignores the throwable and returns a
 * CardError with the promote-card error string, so every failure looks the same.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.revieworder.update.CreditCardActionProcessor.CardResult;

final class PromoteErrorMapper<T, R> implements rx.functions.Func1 {
    public static final PromoteErrorMapper INSTANCE = new PromoteErrorMapper<>();

    @Override
    public final Object call(Object obj) {
        return new CardResult.CardError(com.meldelia.levelup.ui.R.string.levelup_order_ahead_review_order_promote_card_error);
    }
}
