package com.meldelia.levelup.ui.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A loader for nearby {@link com.meldelia.levelup.core.model.Location}s. This will load {@link
 * com.meldelia.levelup.ui.permission.LocationValue}s and sort them by their distance to the given
 * latitude/longitude.
 */
public final class NearbyLocationsLoader extends BaseCursorLoader {

    /**
     * The search radii to use, in increasing order.
     */
    protected static final double[] SEARCH_RADII = {
            1d, 2d, 4d, 8d, 16d, 32d, 64d, 1024d, 2048d, 4096d
    };

    /**
     * The reference latitude.
     */
    private final double mLatitude;

    /**
     * The reference longitude.
     */
    private final double mLongitude;

    /**
     * The maximum number of results to load.
     */
    private final int mMaxResults;

    /**
     * Results array for {@link android.location.Location#distanceBetween}.
     */
    private final float[] mDistanceResults = new float[1];

    /**
     * Constructs a new instance of {@link NearbyLocationsLoader}.
     *
     * @param context the calling {@link android.content.Context}.
     * @param selection the selection.
     * @param selectionArgs the selection args.
     * @param latitude the reference latitude.
     * @param longitude the reference longitude.
     * @param maxResults the maximum number of results to load, or {@code 0} for no limit.
     */
    public NearbyLocationsLoader(final Context context, final String selection,
                                 final String[] selectionArgs, final double latitude,
                                 final double longitude, final int maxResults) {
        super(context, LocationContract.getContentUri(context), selection, selectionArgs, null);

        mLatitude = latitude;
        mLongitude = longitude;
        mMaxResults = maxResults;
    }

    @Override
    final Cursor query(final ContentResolver resolver, final Uri uri, final String[] projection,
                       final String selection, final String[] selectionArgs,
                       final String sortOrder) {
        /*
         * If no maximum results are specified, query the entire set. Otherwise, start at the lowest
         * radius, and increase it until you've reached the limit.
         */
        Cursor cursor = null;
        // A limit of 0 means no limit, so the whole set is queried once with no radius.
        if (0 == mMaxResults) {
            cursor = super.query(resolver, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            // Radii are tried smallest first, so the first radius that holds at least mMaxResults
            // rows wins. If none does, the cursor from the widest radius, 4096, is returned even
            // with fewer rows.
            for (final double radius : SEARCH_RADII) {
                // Each earlier, too-small cursor is closed before it is replaced. Only the
                // returned cursor stays open.
                if (null != cursor) {
                    cursor.close();
                }
                cursor = LocationContract.queryNearby(resolver, uri, mLatitude, mLongitude, radius,
                        projection, selection, selectionArgs, sortOrder);
                // The count can exceed mMaxResults here. convertCursor trims the list after sorting
                // by distance.
                if (mMaxResults <= cursor.getCount()) {
                    break;
                }
            }
        }
        return cursor;
    }

    @Override
    protected final Object emptyResult() {
        return Collections.emptyList();
    }

    @Override
    protected final Object convertCursor(final Cursor data) {
        // Context is read from the inherited getContext().
        final Context context = getContext();
        final List<Location> locations = new LocationCursorFactory(context).fromList(data);
        List<LocationValue> results = new ArrayList<>(locations.size());

        for (int i = 0; i < locations.size(); i++) {
            final Location location = locations.get(i);
            // distanceBetween writes into the shared one-element mDistanceResults array, so this
            // method must not run on two threads at once.
            android.location.Location.distanceBetween(mLatitude, mLongitude, location.getLatitude(),
                    location.getLongitude(), mDistanceResults);
            final float distance = mDistanceResults[0];
            final LocationValue result = new LocationValue(location, distance);
            // Index i equals the current size at each step, so this appends in cursor order.
            results.add(i, result);
        }

        // The list is sorted nearest first before trimming, so the kept entries are the closest,
        // not the first ones the query returned.
        Collections.sort(results, new DistanceComparator());

        // When mMaxResults is 3 and there are 5 results, the 3 nearest are copied into a new list.
        // The copy is made so the result does not keep a view onto the larger list.
        if (mMaxResults != 0 && results.size() > mMaxResults) {
            final List<LocationValue> subList = results.subList(0, mMaxResults);
            results = new ArrayList<>(subList);
        }

        return results;
    }

    /**
     * Compares two {@link com.meldelia.levelup.ui.permission.LocationValue}s based on their distance
     * from their reference location.
     */
    protected static final class DistanceComparator implements Comparator {

        /**
         * Compares two {@link com.meldelia.levelup.ui.permission.LocationValue}s.
         *
         * @param o1 the first {@link com.meldelia.levelup.ui.permission.LocationValue}.
         * @param o2 the second {@link com.meldelia.levelup.ui.permission.LocationValue}.
         * @return the distance comparison of these two {@link LocationValue}s.
         */
        @Override
        public final int compare(final Object o1, final Object o2) {
            final LocationValue first = (LocationValue) o1;
            final LocationValue second = (LocationValue) o2;
            // Double.compare orders by ascending distance, and it also handles NaN consistently.
            return Double.compare(first.distance, second.distance);
        }
    }
}
