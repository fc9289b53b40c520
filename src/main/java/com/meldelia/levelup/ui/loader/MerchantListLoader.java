package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the stored merchant locations matching a selection, as
 * {@link LocationValue}s without a distance, when no reference location is known.
 */
public final class MerchantListLoader extends BaseCursorLoader {

    /**
     * @param context the calling {@link Context}.
     * @param selection the selection, or null for all locations.
     * @param selectionArgs the selection args.
     */
    public MerchantListLoader(final Context context, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        super(context, LocationContract.getContentUri(context), selection, selectionArgs, null);
    }

    @Override
    protected final Object emptyResult() {
        return Collections.emptyList();
    }

    @Override
    protected final Object convertCursor(final Cursor data) {
        final List<Location> locations = new LocationCursorFactory(getContext()).fromList(data);
        final List<LocationValue> results = new ArrayList<>(locations.size());

        for (final Location location : locations) {
            results.add(new LocationValue(location, 0f));
        }

        return results;
    }
}
