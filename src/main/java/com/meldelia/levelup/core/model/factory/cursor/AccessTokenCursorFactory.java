/*
 * Turns the current cursor row from the access token provider's table into an AccessToken, built
 * from the oauth_token, user_id and merchant_id columns. The content URI comes from
 * AccessTokenProvider for the given context.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;

/**
 * Creates {@link AccessToken}s from rows of the AccessTokenProvider table.
 */
public final class AccessTokenCursorFactory extends AbstractCursorModelFactory<AccessToken> {

    /**
     * @param context the context.
     */
    public AccessTokenCursorFactory(@NonNull final Context context) {
        super(context, AccessTokenProvider.getContentUri(context));
    }

    @NonNull
    @Override
    protected AccessToken createFrom(@NonNull final Cursor cursor) {
        // Arguments are passed by position to AccessToken's constructor, so this order must match
        // its parameter list; both ids are read through optLongNullable.
        return new AccessToken(CursorUtils.optString(cursor, "oauth_token"),
                CursorUtils.optLongNullable(cursor, "user_id"),
                CursorUtils.optLongNullable(cursor, "merchant_id"));
    }
}
