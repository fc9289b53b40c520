package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;

/**
 * Creates the {@link OrderAheadConfiguration} from the single row of the order ahead
 * configurations table.
 */
public final class OrderAheadConfigurationCursorFactory
        extends AbstractCursorModelFactory<OrderAheadConfiguration> {

    /**
     * @param context the context.
     */
    public OrderAheadConfigurationCursorFactory(@NonNull final Context context) {
        super(context, OrderAheadConfigurationProvider.getContentUri(context));
    }

    @NonNull
    @Override
    protected OrderAheadConfiguration createFrom(@NonNull final Cursor cursor) {
        return OrderAheadConfigurationProvider.fromCursor(cursor);
    }
}
