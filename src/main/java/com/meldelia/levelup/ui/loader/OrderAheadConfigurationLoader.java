package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;

/**
 * A loader that retrieves a {@link OrderAheadConfiguration}.
 */
public final class OrderAheadConfigurationLoader extends BaseCursorLoader<OrderAheadConfiguration> {
    /**
     * Creates a new instance with the given parameters.
     *
     * @param context The calling {@link Context}.
     */
    public OrderAheadConfigurationLoader(final Context context) {
        // The two-argument superclass constructor is used, so no selection or sort order is passed
        // here.
        super(context, OrderAheadConfigurationProvider.getContentUri(context));
    }

    @Override
    protected final OrderAheadConfiguration convertCursor(final Cursor data) {
        // Only the cursor's single configuration is built, through from() rather than fromList().
        final OrderAheadConfigurationCursorFactory factory =
                new OrderAheadConfigurationCursorFactory(getContext());
        return factory.from(data);
    }
}
