/*
 * Loads the stored user in the background from every row at the user content URI and reloads when
 * that URI reports a change. An empty table yields null, as emptyResult is not overridden.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.cursor.UserCursorFactory;
import com.meldelia.levelup.core.storage.provider.UserColumns;

/**
 * Loader that retrieves present {@link User}.
 */
public final class UserLoader extends BaseCursorLoader {

    /**
     * @param context an instance of {@link Context}.
     */
    public UserLoader(final Context context) {
        super(context, UserColumns.getContentUri(context));
    }

    @Override
    protected User convertCursor(final Cursor cursor) {
        final UserCursorFactory factory = new UserCursorFactory(getContext());
        // The factory must read the cursor now; the base loader closes it right after this call
        // returns.
        return factory.from(cursor);
    }
}
