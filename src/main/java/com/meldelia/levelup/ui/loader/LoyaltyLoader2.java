package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.cursor.LoyaltyCursorFactory;
import com.meldelia.levelup.core.storage.provider.LoyaltyContract;

/**
 * Retrieve loyalty information based on a WHERE clause.
 */
public class LoyaltyLoader2 extends BaseCursorLoader<Loyalty> {
    /**
     * @param context an instance of {@link Context}.
     * @param selection SQL WHERE clause.
     * @param selectionArgs SQL WHERE clause fields.
     */
    public LoyaltyLoader2(final Context context, final String selection,
            final String[] selectionArgs) {
        // selection and selectionArgs go to the provider unchanged, with no sort order. No
        // matching row yields null.
        super(context, LoyaltyContract.getContentUri(context), selection, selectionArgs, null);
    }

    /**
     * Final, so subclasses such as LoyaltyLoader can change only the query, not the conversion.
     */
    @Override
    protected final Loyalty convertCursor(final Cursor cursor) {
        final LoyaltyCursorFactory factory = new LoyaltyCursorFactory(getContext());
        return factory.from(cursor);
    }
}
