/*
 * Builds a Loyalty from the current row of a cursor over the loyalty contract's content URI. It
 * reads one merchant's flags, counts and money amounts.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.storage.provider.LoyaltyContract;

/**
 * Creates {@link Loyalty}s from rows of the LoyaltyContract table.
 */
public final class LoyaltyCursorFactory extends AbstractCursorModelFactory<Loyalty> {

    /**
     * @param context the context.
     */
    public LoyaltyCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that LoyaltyContract gives for this context.
        super(context, LoyaltyContract.getContentUri(context));
    }

    @NonNull
    @Override
    protected Loyalty createFrom(@NonNull final Cursor cursor) {
        // merchant_id, loyalty_enabled, orders_count and progress_percentage must be in the
        // projection. Each amount column holds cents wrapped in a MonetaryValue. A missing or NULL
        // amount stays null rather than becoming zero, so code using it must check for null.
        return new Loyalty(CursorUtils.getLong(cursor, "merchant_id"),
                CursorUtils.getBoolean(cursor, "loyalty_enabled"),
                CursorUtils.getInt(cursor, "orders_count"),
                CursorUtils.getInt(cursor, "progress_percentage"),
                CursorUtils.optMonetaryValue(cursor, "potential_credit_amount"),
                CursorUtils.optMonetaryValue(cursor, "savings_amount"),
                CursorUtils.optMonetaryValue(cursor, "merchant_spend_amount"),
                CursorUtils.optMonetaryValue(cursor, "spend_remaining_amount"),
                CursorUtils.optMonetaryValue(cursor, "total_volume_amount"),
                CursorUtils.optMonetaryValue(cursor, "merchant_earn_amount"));
    }
}
