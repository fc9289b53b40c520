/*
 * Loads the stored rewards through the shared cursor-loading base and hands them out as a
 * RewardList, so callers get the same type whether or not rows are converted.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.model.factory.cursor.RewardCursorFactory;
import com.meldelia.levelup.core.storage.provider.RewardColumns;

import java.util.List;

/**
 * A loader for {@link Reward}s.
 */
public final class RewardsLoader extends BaseCursorLoader {

    /**
     * Constructs a new instance with the given parameters.
     *
     * @param context The calling {@link android.content.Context}.
     */
    public RewardsLoader(final Context context) {
        super(context, RewardColumns.getContentUri(context));
    }

    @Override
    protected final Object emptyResult() {
        // Matches the RewardList type that convertCursor returns, so the empty case needs no
        // separate type check.
        return new RewardList();
    }

    @Override
    protected final Object convertCursor(final Cursor data) {
        // Each cursor row is mapped to a Reward by a factory bound to getContext().
        final List<Reward> result =
                new RewardCursorFactory(getContext()).fromList(data);
        return new RewardList(result);
    }
}
