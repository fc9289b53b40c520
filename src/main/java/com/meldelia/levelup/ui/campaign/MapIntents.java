package com.meldelia.levelup.ui.campaign;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

/**
 * Builds the {@link Uri}s that open a map app at a place or with directions to it.
 */
public final class MapIntents {

    /**
     * @param latitude the latitude of the place.
     * @param longitude the longitude of the place.
     * @return a {@code geo:} URI that shows the place.
     */
    @NonNull
    public static Uri geoUri(final double latitude, final double longitude) {
        return geoUri(latitude, longitude, null);
    }

    /**
     * @param latitude the latitude of the place.
     * @param longitude the longitude of the place.
     * @param label the label of the pin, or {@code null}.
     * @return a {@code geo:} URI that shows the place with a pin.
     */
    @NonNull
    public static Uri geoUri(final double latitude, final double longitude,
            @Nullable final String label) {
        final String coordinates = String.format(Locale.US, "%f,%f", latitude, longitude);
        String query = coordinates;
        if (null != label) {
            query = query + '(' + label + ')';
        }
        return Uri.parse("geo:" + coordinates + "?q=" + Uri.encode(query, ",()"));
    }

    /**
     * @param latitude the latitude of the destination.
     * @param longitude the longitude of the destination.
     * @return a URI that asks for directions to the destination.
     */
    @NonNull
    public static Uri mapsDirectionsUri(final double latitude, final double longitude) {
        return Uri.parse("https://www.google.com/maps/dir/").buildUpon()
                .appendQueryParameter("api", "1")
                .appendQueryParameter("destination",
                        String.format(Locale.US, "%f,%f", latitude, longitude))
                .build();
    }

    private MapIntents() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
