package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.model.factory.cursor.ScanCursorFactory;
import com.meldelia.levelup.core.storage.provider.ScanColumns;

import java.util.Locale;

/**
 * A loader that retrieves the most recently added {@link Scan}.
 */
public final class ScanLoader extends BaseCursorLoader {

    /**
     * Creates a new instance of {@link ScanLoader}.
     *
     * @param context the {@link Context} to associate with.
     */
    public ScanLoader(final Context context) {
        // Sorting by _id descending puts the newest row first, so from() reads the latest scan.
        super(context, ScanColumns.getContentUri(context), null, null, String.format(
                Locale.US, "%S DESC", "_id"));
    }

    @Override
    protected final Object convertCursor(final Cursor data) {
        return new ScanCursorFactory(getContext()).from(data);
    }
}
