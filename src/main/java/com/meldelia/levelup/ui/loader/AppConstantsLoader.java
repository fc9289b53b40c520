/*
 * Loads the app constants off the main thread from every row at their content URI, reloading when
 * that URI reports a change. No rows gives a null result.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.cursor.AppConstantsCursorFactory;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;

/**
 * Returns app constants.
 */
public final class AppConstantsLoader extends BaseCursorLoader {

    /**
     * @param context an instance of {@link Context}.
     */
    public AppConstantsLoader(final Context context) {
        // The two-argument base constructor passes null selection, arguments and sort order, so
        // the provider's full content is queried.
        super(context, AppConstantsColumns.getContentUri(context));
    }

    @Override
    protected AppConstants convertCursor(final Cursor cursor) {
        final AppConstantsCursorFactory factory = new AppConstantsCursorFactory(getContext());
        // The cursor is closed by the base loader once this returns, so the model must be fully
        // built from it here.
        return factory.from(cursor);
    }
}
