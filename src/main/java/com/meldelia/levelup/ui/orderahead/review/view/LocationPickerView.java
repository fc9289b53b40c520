package com.meldelia.levelup.ui.orderahead.review.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;

import java.util.List;

/**
 * The view for picking a location.
 */
public interface LocationPickerView {

    /**
     * Move the map view to the viewport provided.
     *
     * @param latitude latitude to center on
     * @param longitude longitude to center on
     * @param zoom zoom amount (pass -1 for no zoom)
     */
    void moveCamera(double latitude, double longitude, float zoom);

    /**
     * Enlarge a location's marker and make it the selected marker.
     *
     * @param location the location whose marker to highlight.
     */
    void highlightMarker(@NonNull Location location);

    /**
     * Show the details of a specific location
     * @param location to show the details of
     * @param distanceFromUser the distance from the user (-1 when unknown)
     */
    void showDetailsFragment(@NonNull Location location, float distanceFromUser);

    /**
     * Show a list of locations as a map of markers
     * @param locationList locations to show.
     */
    void showLocations(@NonNull List<Location> locationList);

    /**
     * Show a list of nearby locations as a map of markers
     * @param locationList locations to show.
     * @param centerLocation location around which markers should be clustered
     * @param scrollList whether the list may scroll to show the new locations.
     */
    void showNearbyLocations(@NonNull List<Location> locationList,
            @Nullable android.location.Location centerLocation, boolean scrollList);

    /**
     * Open the dialer with the location's phone number.
     *
     * @param location the location to call.
     */
    void dialLocation(@NonNull Location location);

    /**
     * Show a location in a map app
     * @param location to show.
     */
    void openInMapApp(@NonNull Location location);

    /**
     * Return a location that has been selected as the pickup location.
     * @param location A location to return.
     */
    void returnPickupLocation(final @NonNull com.meldelia.levelup.core.model.Location location);


    /**
     * Hide the soft keyboard.
     */
    void hideKeyboard();

    /**
     * Set the view to an empty state.
     */
    void showEmptyState();

    /**
     * Load the map and then the locations.
     */
    void loadMap();

    /**
     * Hide the empty state.
     */
    void hideEmptyState();

    /**
     * Show that the locations request failed.
     */
    void showLocationsRequestFailed();

    /**
     * Show that the search failed.
     */
    void showSearchFailed();

    /**
     * Start order ahead at a location.
     * @param location location to order from.
     */
    void startOrderAhead(Location location);

}
