package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An implementation of a content loader that allows the data retrieved from the Provider to be
 * filtered.
 */
public final class NearbyLocationLoader extends BaseCursorLoader {

    /**
     * Create a {@link NearbyLocationLoader} that is filtered according to the arguments
     * that are passed in.
     *
     * @param context The context to use for the loader
     * @param filterSql The filtering part of the SQL statement that controls what data is returned
     * @param filterSqlArgs Format args to include in the sql statement being executed
     */
    public NearbyLocationLoader(final Context context, final String filterSql,
            final String[] filterSqlArgs) {

        // filterSql becomes the selection unchanged, and filterSqlArgs its bound arguments. The
        // count of ? placeholders must match the number of args.
        super(context, LocationContract.getContentUri(context),
                filterSql, filterSqlArgs, null);
    }

    /**
     * No matching rows load as an empty list, not null.
     */
    @Override
    protected List<?> emptyResult() {
        return Collections.emptyList();
    }

    @Override
    protected List<?> convertCursor(final Cursor cursor) {
        final LocationCursorFactory factory = new LocationCursorFactory(getContext());
        final List<Location> locations = factory.fromList(cursor);
        // Sized to the location count. Every entry gets the same -1f as its second value; nothing
        // per location is computed here.
        final List<LocationValue> values = new ArrayList<LocationValue>(locations.size());
        for (final Location location : locations) {
            values.add(new LocationValue(location, -1f));
        }
        return values;
    }
}
