/*
 * Turns rows of the web link content provider's cursor into WebLink objects: the constructor binds
 * the base class to that provider's URI, and createFrom reads the current row.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.storage.provider.WebLinkColumns;

/**
 * Creates {@link WebLink} objects from {@link android.database.Cursor}s.
 */
public final class WebLinkCursorFactory extends AbstractCursorModelFactory<WebLink> {

    /**
     * @param context the context.
     */
    public WebLinkCursorFactory(final Context context) {
        super(context, WebLinkColumns.getContentUri(context));
    }

    @Override
    protected final WebLink createFrom(final Cursor cursor) {
        // Title and URL are read through CursorUtils.optString rather than directly from the
        // cursor.
        final String title = CursorUtils.optString(cursor, "title");
        final String webUrl = CursorUtils.optString(cursor, "web_url");

        // The type id column must be in the cursor, since its index is used without a check.
        final int webLinkTypeIdIndex = cursor.getColumnIndex("web_link_type_id");
        final long webLinkTypeId = cursor.getLong(webLinkTypeIdIndex);

        return new WebLink(title, webLinkTypeId, webUrl);
    }
}
