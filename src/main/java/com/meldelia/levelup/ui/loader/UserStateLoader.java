package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.core.model.factory.cursor.UserStateCursorFactory;
import com.meldelia.levelup.core.storage.provider.UserStateColumns;

import java.util.Locale;

/**
 * Loader that handles fetching a user's current state in a campaign.
 */
public final class UserStateLoader extends BaseCursorLoader {
    /**
     * Create a {@link UserStateLoader} that loads the user state for the specified {@code campaignId}.
     *
     * @param context an instance of {@link Context}.
     * @param campaignId the campaign identifier.
     */
    public UserStateLoader(final Context context, final long campaignId) {
        // Selects rows whose campaign_id equals campaignId, passed as a bound argument. Locale.US
        // keeps the clause the same on every device locale. No sort order.
        super(context, UserStateColumns.getContentUri(context),
                String.format(Locale.US, "%s = ?", UserStateColumns.CAMPAIGN_ID),
                new String[] { Long.toString(campaignId) }, null);
    }

    @Override
    public UserState convertCursor(final Cursor cursor) {
        final UserStateCursorFactory userStateCursorFactory = new UserStateCursorFactory(getContext());
        return userStateCursorFactory.from(cursor);
    }
}
