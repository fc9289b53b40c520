/*
 * Builds a Scan from the data column of the current row of a cursor over the scan columns' content
 * URI.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.storage.provider.ScanColumns;

/**
 * Creates {@link Scan}s from rows of the ScanColumns table.
 */
public final class ScanCursorFactory extends AbstractCursorModelFactory<Scan> {

    /**
     * @param context the context.
     */
    public ScanCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that ScanColumns gives for this context.
        super(context, ScanColumns.getContentUri(context));
    }

    @NonNull
    @Override
    protected Scan createFrom(@NonNull final Cursor cursor) {
        // A missing or NULL data column gives a Scan holding null.
        return new Scan(CursorUtils.optString(cursor, "data"));
    }
}
