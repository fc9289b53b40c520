/*
 * Builds a CreditCard from the current row of a cursor over the credit card provider's content
 * URI. Each column is read by name through CursorUtils, and a column name here must match the one
 * the provider stores.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.storage.provider.CreditCardProvider;

/**
 * Creates {@link CreditCard}s from rows of the CreditCardProvider table.
 */
public final class CreditCardCursorFactory extends AbstractCursorModelFactory<CreditCard> {

    /**
     * @param context the context.
     */
    public CreditCardCursorFactory(@NonNull final Context context) {
        // The content URI comes from CreditCardProvider for this context, so the base class works
        // against that provider's table.
        super(context, CreditCardProvider.getContentUri(context));
    }

    @NonNull
    @Override
    protected CreditCard createFrom(@NonNull final Cursor cursor) {
        // id, debit and promoted use get methods, which throw IllegalArgumentException when the
        // column is absent from the projection. Every other column uses optString and passes null
        // when it is missing or NULL.
        return new CreditCard(CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "bin"),
                CursorUtils.getBoolean(cursor, "debit"),
                CursorUtils.optString(cursor, "description"),
                CursorUtils.optString(cursor, "expiration_month"),
                CursorUtils.optString(cursor, "expiration_year"),
                CursorUtils.optString(cursor, "last_4"),
                CursorUtils.optString(cursor, "nickname"),
                CursorUtils.getBoolean(cursor, "promoted"),
                CursorUtils.optString(cursor, "type"));
    }
}
