package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.WebLinkCursorFactory;
import com.meldelia.levelup.core.storage.provider.WebLinkColumns;

import java.util.Collections;
import java.util.List;

/**
 * Retrieves all web links for a specific location ID, sorted by title.
 */
public final class WebLinkListLoader extends BaseCursorLoader {

    /**
     * Creates a {@link WebLinkListLoader} when constructed.
     *
     * @param context an instance of {@link Context}.
     * @param locationId the parent location ID of the web links.
     */
    public WebLinkListLoader(final Context context, final long locationId) {
        // The location id is passed as a bound argument for location_id=?. Rows come back sorted
        // by title ascending.
        super(context, WebLinkColumns.getContentUri(context),
                "location_id=?", new String[] {
                    String.valueOf(locationId)
                }, "title ASC");
    }

    /**
     * A location with no links loads as an empty list, not null.
     */
    @Override
    protected List<?> emptyResult() {
        return Collections.emptyList();
    }

    @Override
    protected List<?> convertCursor(final Cursor cursor) {
        final WebLinkCursorFactory factory = new WebLinkCursorFactory(getContext());
        return factory.fromList(cursor);
    }
}
