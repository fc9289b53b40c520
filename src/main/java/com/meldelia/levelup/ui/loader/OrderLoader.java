package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.factory.cursor.OrderCursorFactory;
import com.meldelia.levelup.core.storage.provider.OrderProvider;

/**
 * A loader that retrieves {@link Order}s.
 */
public final class OrderLoader extends BaseCursorLoader {

    /**
     * Creates a new instance of {@link OrderLoader}.
     *
     * @param context the {@link Context} to associate with.
     * @param selection the selection.
     * @param selectionArgs the selection args.
     */
    public OrderLoader(final Context context, final String selection,
                       final String[] selectionArgs) {
        // The selection and selectionArgs are passed straight to the provider query, with no sort
        // order.
        super(context, OrderProvider.getContentUri(context), selection, selectionArgs, null);
    }

    @Override
    protected final Object convertCursor(final Cursor data) {
        // from() builds one Order from the cursor, not a list.
        return new OrderCursorFactory(getContext()).from(data);
    }
}
