package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationContract;

import java.util.Locale;

/**
 * Retrieves a {@link Location} from the cursor.
 */
public final class LocationLoader extends BaseCursorLoader {
    /**
     * @param context an instance of {@link Context}.
     * @param selection the selection to pass to the provider.
     * @param selectionArgs the selection args to pass to the provider.
     */
    public LocationLoader(final Context context, final String selection, final String[] selectionArgs) {
        // selection and selectionArgs go to the provider unchanged. If several rows match,
        // convertCursor decides which one becomes the result.
        super(context, LocationContract.getContentUri(context), selection, selectionArgs, null);
    }

    /**
     * @param context an instance of {@link Context}.
     * @param locationId the location ID.
     */
    public LocationLoader(final Context context, final long locationId) {
        // Matches on the id column with locationId as a bound argument. No matching row yields
        // null.
        super(context, LocationContract.getContentUri(context), String.format(Locale.US,
                        "%s=?", "id"),
                new String[] {
                    String.valueOf(locationId)
                }, null);
    }

    @Override
    protected Location convertCursor(final Cursor cursor) {
        final LocationCursorFactory factory = new LocationCursorFactory(getContext());
        return factory.from(cursor);
    }
}
