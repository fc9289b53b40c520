package com.meldelia.levelup.core.storage.provider;

import com.meldelia.levelup.core.util.FormatUtils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.geo.GeoPoint;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DateFormatUtils;

import java.util.Date;
import java.util.Locale;

/**
 * Content resolver helper for {@link Location} items.
 */
public final class LocationContract implements BaseColumns {
    /**
     * Built lazily and cached; volatile for the double-checked lock below.
     */
    @Nullable
    private static volatile Uri sCachedUri;

    @NonNull
    private static final Object[] sLock = new Object[0];

    /**
     * @return The content resolver URI for {@link LocationContract}.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        if (null == sCachedUri) {
            synchronized (sLock) {
                if (null == sCachedUri) {
                    sCachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("locations").build();
                }
            }
        }
        return sCachedUri;
    }

    /**
     * Queries the locations within the given distance of a center point.
     * 
     * @param contentResolver content resolver to query.
     * @param contentUri provide locations context uri.
     * @param latitude center latitude.
     * @param longitude center longitude.
     * @param kilometers radius in kilometers away from the center location.
     * @param projection columns to fetch.
     * @param selection additional selection, may be null.
     * @param selectionArgs arguments for {@code selection}, may be null.
     * @param sortOrder order by clause.
     * @return a cursor on the matching locations.
     */
    @NonNull
    public static Cursor queryNearby(@NonNull final ContentResolver contentResolver,
            @NonNull final Uri contentUri,
            final double latitude,
            final double longitude,
            final double kilometers,
            @Nullable final String[] projection,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs,
            @Nullable final String sortOrder) {
        // The center is built before the radius check, so bad coordinates fail first.
        final GeoPoint center = GeoPoint.fromDegrees(latitude, longitude);
        // A negative radius is rejected; zero is allowed and gives a box around the single point.
        if (kilometers < 0.0) {
            throw new IllegalArgumentException();
        }

        // Angular distance in radians, using the Earth's radius in kilometers.
        final double angularDistance = kilometers / 6371.009765625;
        double minLat = center.radLat - angularDistance;
        double maxLat = center.radLat + angularDistance;
        double minLon;
        double maxLon;
        // The longitude spread is computed only when neither pole falls inside the radius;
        // cos(lat) grows toward zero near a pole.
        if (minLat > GeoPoint.MIN_LAT && maxLat < GeoPoint.MAX_LAT) {
            // The spread widens with latitude: at 60 degrees, 0.00157 rad gives about 0.00314 rad,
            // twice the latitude spread.
            final double deltaLon =
                    Math.asin(Math.sin(angularDistance) / Math.cos(center.radLat));
            minLon = center.radLon - deltaLon;
            // Bounds that run past ±pi are wrapped by 2*pi, so minLon can end up greater than
            // maxLon.
            if (minLon < GeoPoint.MIN_LON) {
                minLon += 6.283185307179586;
            }
            maxLon = center.radLon + deltaLon;
            if (maxLon > GeoPoint.MAX_LON) {
                maxLon -= 6.283185307179586;
            }
        } else {
            // A pole is within the distance, so every longitude matches.
            minLat = Math.max(minLat, GeoPoint.MIN_LAT);
            maxLat = Math.min(maxLat, GeoPoint.MAX_LAT);
            minLon = GeoPoint.MIN_LON;
            maxLon = GeoPoint.MAX_LON;
        }

        // Converted back to degrees because the stored columns and query arguments are in degrees.
        final GeoPoint[] bounds = {
                GeoPoint.fromRadians(minLat, minLon), GeoPoint.fromRadians(maxLat, maxLon)
        };
        // When the bounds cross the 180th meridian, either longitude bound may match.
        final boolean crosses180Meridian = bounds[0].radLon > bounds[1].radLon;

        // The result is a bounding box, not a circle, so corner rows outside the radius are
        // returned too.
        final String boundsSelection = String.format(Locale.US,
                "(%s >= ? AND %s <= ?) AND (%s >= ? %s %s <= ?)",
                "latitude", "latitude",
                "longitude", crosses180Meridian ? "OR" : "AND",
                "longitude");

        // The box clause is added to the caller selection, and its four args go after the caller
        // args to keep placeholder order.
        return contentResolver
                .query(contentUri, projection,
                        ProviderValuesUtils.andSelection(selection, boundsSelection),
                        ProviderValuesUtils.appendArgs(selectionArgs,
                                String.valueOf(bounds[0].degLat), String.valueOf(bounds[1].degLat),
                                String.valueOf(bounds[0].degLon), String.valueOf(bounds[1].degLon)),
                        sortOrder);
    }

    /**
     * Creates ContentValues from a Location object.
     * 
     * @param location a Location object with data.
     * @return the ContentValues for use with a ContentResolver.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Location location) {
        return LocationContract.toContentValuesUpdatedAt(location, null);
    }

    /**
     * Creates ContentValues from a Location object with the last updated timestamp.
     * 
     * @param location a Location object with data.
     * @param updatedAt optional updated date.
     * @return the ContentValues for use with a ContentResolver.
     */
    @NonNull
    public static ContentValues toContentValuesUpdatedAt(@NonNull final Location location,
            @Nullable final Date updatedAt) {
        // The capacity is only an initial size; going past it just grows the map.
        final ContentValues resolverValues = new ContentValues(24);
        resolverValues.put("accepts_tips_on_pickup", location.acceptsTipsOnPickup());
        resolverValues.put("categories",
                ProviderSetUtils.formatIdSet(location.getCategories()));
        resolverValues.put("delivery_menu_url", location.getDeliveryMenuUrl());
        resolverValues.put("extended_address", location.getExtendedAddress());
        resolverValues.put("hours", location.getHours());
        resolverValues.put("id", location.getId());
        resolverValues.put("in_store_menu_url", location.getInStoreMenuUrl());
        Double latitude = location.getLatitude();
        // NaN is stored as SQL NULL so the nearby range comparisons leave rows without coordinates
        // out.
        if (latitude.isNaN()) {
            latitude = null;
        }
        resolverValues.put("latitude", latitude);
        resolverValues.put("locality", location.getLocality());
        Double longitude = location.getLongitude();
        if (longitude.isNaN()) {
            longitude = null;
        }
        resolverValues.put("longitude", longitude);
        resolverValues.put("merchant_description", location.getMerchantDescription());
        resolverValues.put("merchant_id", location.getMerchantId());
        resolverValues.put("merchant_name", location.getMerchantName());
        resolverValues.put("name", location.getName());
        resolverValues.put("nearby_location_count",
                location.getNearbyLocationCount());
        // Stores the enum ordinal, so reordering OpenState constants changes what saved rows mean.
        resolverValues.put("open_state", location.getOpenState().ordinal());
        resolverValues.put("phone", location.getPhone());
        resolverValues.put("pickup_menu_url", location.getPickupMenuUrl());
        resolverValues.put("postal_code", location.getPostalCode());
        ProviderValuesUtils.putMap(resolverValues,
                "raw_open_hours", location.getRawOpenHours());
        resolverValues.put("ready_time_minutes_average",
                location.getReadyTimeEstimateInMinutes());
        resolverValues.put("region", location.getRegion());
        resolverValues.put("shown", location.isShown());
        resolverValues.put("street_address", location.getStreetAddress());
        // Not part of the model object.
        ProviderValuesUtils.putDate(resolverValues,
                "last_updated", updatedAt);
        return resolverValues;
    }

    /**
     * Deletes stale location data from the given URI.
     * 
     * @param context context to use.
     * @param contentUri the location content URI which can be resolved.
     * @param date the date at which locations last updated before are deleted.
     */
    public static void deleteStaleLocations(@NonNull final Context context,
            @NonNull final Uri contentUri,
            @NonNull final Date date) {
        // Rows never stamped (NULL) are also deleted.
        final String where = String.format(Locale.US, "\"%s\" < ? OR \"%s\" is NULL",
                "last_updated",
                "last_updated");

        // The cutoff uses the same date format as the stored value, so the string comparison
        // matches time order.
        final String historyTimeIso = DateFormatUtils.format(date,
                DateFormatUtils.getDefaultFormat());

        final String[] whereArgs = {
                historyTimeIso
        };

        context.getContentResolver().delete(contentUri, where, whereArgs);
    }
}
