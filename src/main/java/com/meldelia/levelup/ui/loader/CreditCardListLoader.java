/*
 * Loads every stored credit card as a list, sorted by id, in the background through the base
 * cursor loader. An empty table gives an empty list instead of null, and changes at the provider
 * URI trigger a reload.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.CreditCardCursorFactory;
import com.meldelia.levelup.core.storage.provider.CreditCardProvider;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Retrieves all credit cards in the data store.
 */
public final class CreditCardListLoader extends BaseCursorLoader {

    /**
     * Creates a loader.
     *
     * @param context an instance of {@link Context}.
     */
    public CreditCardListLoader(final Context context) {
        // With no selection every card row is read, and the sort clause orders them by id
        // ascending, so ids 7, 2, 5 come back as 2, 5, 7.
        super(context, CreditCardProvider.getContentUri(context), null, null, String.format(
                Locale.US,
                "%s ASC",
                "id"));
    }

    @Override
    protected List<?> emptyResult() {
        // Returned when the cursor has no rows, replacing the base default of null so callers can
        // iterate the result without a null check.
        return Collections.emptyList();
    }

    @Override
    protected List<?> convertCursor(final Cursor cursor) {
        final CreditCardCursorFactory factory = new CreditCardCursorFactory(getContext());
        // Builds one list from the cursor rows before the base loader closes the cursor.
        return factory.fromList(cursor);
    }
}
