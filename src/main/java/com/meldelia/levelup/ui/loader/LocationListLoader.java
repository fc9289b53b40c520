/*
 * Loads every stored location as a list through the base cursor loader, in the provider's own
 * order since no sort is given. No rows gives an empty list rather than null.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationContract;

import java.util.Collections;
import java.util.List;

/**
 * Retrieves a list of locations.
 */
public final class LocationListLoader extends BaseCursorLoader {
    /**
     * @param context an instance of {@link Context}.
     */
    public LocationListLoader(final Context context) {
        super(context, LocationContract.getContentUri(context));
    }

    @Override
    protected List<?> emptyResult() {
        // Used only when the query returns zero rows, so observers receive an empty list instead
        // of the base default null.
        return Collections.emptyList();
    }

    @Override
    protected List<?> convertCursor(final Cursor cursor) {
        final LocationCursorFactory factory = new LocationCursorFactory(getContext());
        // The whole list is built here, because the cursor is closed as soon as this returns.
        return factory.fromList(cursor);
    }
}
