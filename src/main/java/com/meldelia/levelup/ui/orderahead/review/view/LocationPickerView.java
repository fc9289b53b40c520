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
     * @param north north latitude bounds
     * @param south south latitude bounds
     * @param zoom zoom amount (pass -1 for no zoom)
     */
    void moveCamera(double north, double south, float zoom);

    /**
     * Show a location on the map.
     *
     * @param location the location to show.
     */
    void showLocation(@NonNull Location location);

    /**
     * Zoom the map to a specific location
     * @param location to zoom to
     * @param zoom zoom amount (pass -1 for no zoom)
     */
    void zoomToLocation(@NonNull Location location, float zoom);

    /**
     * Show a list of locations as a map of markers
     * @param locationList locations to show.
     */
    void showLocations(@NonNull List<Location> locationList);

    /**
     * Show a list of nearby locations as a map of markers
     * @param locationList locations to show.
     * @param centerLocation location around which markers should be clustered
     * @param showLocations bool showing if user has chosen to filter by supported location.
     */
    void showNearbyLocations(@NonNull List<Location> locationList,
            @Nullable android.location.Location centerLocation, boolean showLocations);

    /**
     * Select a location.
     *
     * @param location the location to select.
     */
    void selectLocation(@NonNull Location location);

    /**
     * Show the location details for a location
     * @param location to show.
     */
    void showLocationDetails(@NonNull Location location);

    /**
     * Highlight a location that has been selected.
     * @param location A location to highlight.
     */
    void highlightLocation(final @NonNull com.meldelia.levelup.core.model.Location location);


    /**
     * Stop the loading indicator.
     */
    void hideLoading();

    /**
     * Set the view to an empty state.
     */
    void showEmptyState();

    /**
     * Set the view to the location content state.
     */
    void showCart();

    /**
     * Hide the empty state.
     */
    void hideEmptyState();

    /**
     * Show the failure state.
     */
    void showRetry();

    /**
     * Hide the failure state.
     */
    void hideRetry();

    /**
     * Mark a map marker as well as a button as selected.
     * @param location location to mark as selected.
     */
    void markLocationSelected(Location location);

}
