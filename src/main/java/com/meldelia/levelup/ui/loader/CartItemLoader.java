package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.OrderAheadCartItemCursorFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;

import java.util.Collections;
import java.util.List;

/**
 * A loader that retrieves the order ahead cart items.
 */
public final class CartItemLoader extends BaseCursorLoader<List<OrderAheadCartItem>> {

    /**
     * Creates a new instance with the given parameters.
     *
     * @param context The calling {@link Context}.
     */
    public CartItemLoader(final Context context) {
        // This queries all cart items with no selection and no sort order.
        super(context, OrderAheadCartItemProvider.getContentUri(context), null, null, null);
    }

    @Override
    protected final List<OrderAheadCartItem> emptyResult() {
        // When there is no data, this gives an empty list instead of null.
        return Collections.emptyList();
    }

    @Override
    protected final List<OrderAheadCartItem> convertCursor(final Cursor data) {
        // Every cursor row is mapped to a cart item through the factory bound to getContext().
        return new OrderAheadCartItemCursorFactory(getContext()).fromList(data);
    }
}
