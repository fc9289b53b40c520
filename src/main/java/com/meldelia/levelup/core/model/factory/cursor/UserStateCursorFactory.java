/*
 * Builds a UserState, a campaign's visit progress, from the current row of a cursor over the user
 * state columns' content URI.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.core.storage.provider.UserStateColumns;

/**
 * Creates {@link UserState}s from rows of the UserStateColumns table.
 */
public final class UserStateCursorFactory extends AbstractCursorModelFactory<UserState> {

    /**
     * @param context the context.
     */
    public UserStateCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that UserStateColumns gives for this context.
        super(context, UserStateColumns.getContentUri(context));
    }

    @NonNull
    @Override
    protected UserState createFrom(@NonNull final Cursor cursor) {
        // Every column uses a get method, so each must be in the projection, or
        // IllegalArgumentException is thrown. current_cycle_percent_complete is read as a double
        // and the counts as ints.
        return new UserState(CursorUtils.getLong(cursor, "campaign_id"),
                CursorUtils.getDouble(cursor, "current_cycle_percent_complete"),
                CursorUtils.getInt(cursor, "current_cycle_visit_number"),
                CursorUtils.getInt(cursor, "num_qualified_visits"),
                CursorUtils.getInt(cursor, "num_visits_from_next_reward"),
                CursorUtils.getInt(cursor, "visit_number_of_next_reward"));
    }
}
