/*
 * Builds an OrderAheadCartItem from a cursor over the order ahead cart item provider. All reading
 * of the row is left to that provider.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;

/**
 * Creates {@link OrderAheadCartItem}s from rows of the order ahead cart items table.
 */
public final class OrderAheadCartItemCursorFactory
        extends AbstractCursorModelFactory<OrderAheadCartItem> {

    /**
     * @param context the context.
     */
    public OrderAheadCartItemCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that OrderAheadCartItemProvider gives for this
        // context.
        super(context, OrderAheadCartItemProvider.getContentUri(context));
    }

    @NonNull
    @Override
    protected OrderAheadCartItem createFrom(@NonNull final Cursor cursor) {
        // Column names and their conversion live in OrderAheadCartItemProvider.fromCursor, so
        // changes to the row format are made there, not here.
        return OrderAheadCartItemProvider.fromCursor(cursor);
    }
}
