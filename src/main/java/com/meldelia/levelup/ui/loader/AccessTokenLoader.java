/*
 * Loads the stored access token off the main thread by querying every row at the access token
 * provider's content URI and building the model from the cursor. An empty table yields null, since
 * emptyResult keeps the base default.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.cursor.AccessTokenCursorFactory;
import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;

/**
 * Loader to get the access token.
 */
public final class AccessTokenLoader extends BaseCursorLoader {

    /**
     * @param context an instance of {@link Context}.
     */
    public AccessTokenLoader(final Context context) {
        super(context, AccessTokenProvider.getContentUri(context));
    }

    @Override
    protected AccessToken convertCursor(final Cursor cursor) {
        // The base loader closes the cursor right after this returns, so the factory has to read
        // everything it needs here.
        return new AccessTokenCursorFactory(getContext()).from(cursor);
    }
}
