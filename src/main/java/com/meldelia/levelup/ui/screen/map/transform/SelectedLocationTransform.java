package com.meldelia.levelup.ui.screen.map.transform;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.MapDistanceCalculator;
import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapItem;
import com.meldelia.levelup.ui.screen.map.view.MapItem.HeaderItem;
import com.meldelia.levelup.ui.screen.map.view.MapItem.LocationItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Updates the map items for a selected location.
 */
public final class SelectedLocationTransform extends MapItemTransform {

    /**
     * The constructor always sets this to null, so transform always works out the center from the
     * items themselves.
     */
    private final Pair<Double, Double> mCenter;
    private final long mLocationId;
    private final MapDistanceCalculator mMapResources;
    private final boolean mMaxFavoritesReached;

    /**
     * The byte argument is accepted but dropped, so callers with that extra argument still build
     * the same transform.
     */
    public SelectedLocationTransform(final long locationId,
                                     final boolean maxFavoritesReached,
                                     final MapDistanceCalculator mapResources,
                                     final byte defaultsMarker) {
        // The extra parameter is ignored.
        this(locationId, maxFavoritesReached, mapResources);
    }

    private SelectedLocationTransform(final long locationId,
                                      final boolean maxFavoritesReached,
                                      final MapDistanceCalculator mapResources) {
        super();

        // The calculator is checked before any field is set, so a null one fails fast instead of
        // failing later while sorting.
        Intrinsics.checkParameterIsNotNull(mapResources, "mapResources");
        mLocationId = locationId;
        mMaxFavoritesReached = maxFavoritesReached;
        mMapResources = mapResources;
        mCenter = null;
    }

    @Override
    public final MapViewState transform(final MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Apply the can-favorite state to every location item
        final Iterable<MapItem.LocationItem> currentItemLocations =
                (Iterable<MapItem.LocationItem>) CollectionsKt.filterIsInstance((Iterable) viewState.listItems, LocationItem.class);
        final List<MapItem.LocationItem> currentItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currentItemLocations, 10));
        for (final MapItem.LocationItem locationItem : currentItemLocations) {
            // The mask keeps every other property of the item
            currentItems.add(LocationItem.copy(locationItem, null, false, /* canFavorite */!mMaxFavoritesReached, null, 11));
        }

        final List<MapItem.LocationItem> currentItemCopy = currentItems;

        // Find which item in the list is selected
        final LocationItem selectedItem = findSelected(currentItemCopy);

        // The selected item's current favorite flag sets the direction: a non-favorite moves into
        // favorites and a favorite moves back to nearby.
        final boolean addToFavorites = !selectedItem.isFavorite;

        // Isolate items for favorites and not favorite
        final Pair<List<LocationItem>, List<LocationItem>> distinctItems = partitionByFavorite(currentItemCopy);

        final List<LocationItem> favoriteItems = distinctItems.getFirst();
        final List<LocationItem> nearbyItems = distinctItems.getSecond();

        // Get the list center
        Pair<Double, Double> center = mCenter;
        // Both lists cannot be empty here: findSelected has already thrown if there were no
        // location items at all.
        if (center == null) {
            if (!nearbyItems.isEmpty()) {
                // Default the center to the first nearby item
                final Location nearbyItemLocation = ((LocationItem) CollectionsKt.first(nearbyItems))
                        .location;
                center = new Pair<>(nearbyItemLocation.getLatitude(), nearbyItemLocation.getLongitude());
            } else {
                // Otherwise default the center to the first favorite
                final Location favoriteItemLocation = ((LocationItem) CollectionsKt.first(favoriteItems))
                        .location;
                center = new Pair<>(favoriteItemLocation.getLatitude(), favoriteItemLocation.getLongitude());
            }
        }

        // Move the selected item into the other category, sorted by distance from the center
        if (addToFavorites) {
            // Mark the item as a favorite and move it from the nearby items to the favorites
            favoriteItems.add(LocationItem.copy(selectedItem, null, /* isFavorite */true, false, null, 13));
            // A single favorite needs no ordering. Sorting is by distance from the center, nearest
            // first.
            if (favoriteItems.size() > 1) {
                // NOTE: we need to make this final to access in the anonymous inner class
                final Pair<Double, Double> origin = center;
                CollectionsKt.sortWith(favoriteItems, new Comparator<LocationItem>() {
                    @Override
                    public int compare(final LocationItem x, final LocationItem y) {
                        return ComparisonsKt.compareValues(Float.valueOf(distanceFrom(SelectedLocationTransform.this,
                                origin, x.location)), Float.valueOf(distanceFrom(SelectedLocationTransform.this,
                                origin, y.location)));
                    }
                });
            }
            // This removes the original item, not the copy that was just added to favorites.
            nearbyItems.remove(selectedItem);
        } else {
            // Unmark the favorite and move it from the favorites to the nearby items
            favoriteItems.remove(selectedItem);
            // The copy clears the favorite flag. The nearby list is then re-sorted by distance, so
            // the item lands at its distance rank rather than at the end.
            nearbyItems.add(LocationItem.copy(selectedItem, null, /* isFavorite */false, false, null, 13));
            if (nearbyItems.size() > 1) {
                // NOTE: we need to make this final to access in the anonymous inner class
                final Pair<Double, Double> origin = center;

                CollectionsKt.sortWith(nearbyItems, new Comparator<LocationItem>() {
                    @Override
                    public int compare(final LocationItem x, final LocationItem y) {
                        return ComparisonsKt.compareValues(Float.valueOf(distanceFrom(SelectedLocationTransform.this,
                                origin, x.location)), Float.valueOf(distanceFrom(SelectedLocationTransform.this,
                                origin, y.location)));
                    }
                });
            }
        }

        // Headers appear only when there is at least one favorite. With no favorites, the result
        // is just the nearby items with no header.
        final List<MapItem> resultItems = new ArrayList<>();

        if (!favoriteItems.isEmpty()) {
            // Add the favorites header and favorites
            resultItems.add(HeaderItem.Companion.favoritesHeader());
            resultItems.addAll(favoriteItems);

            // Add the nearby header
            resultItems.add(HeaderItem.Companion.nearbyHeader());
        }

        // Finally add other items
        resultItems.addAll(nearbyItems);

        // Only the list items change
        return MapViewState.copy(viewState, /* listItems */resultItems, null, false, null, null, false, 62);
    }

    /**
     * Finds the selected item in a list of selected and unselected items.
     * 
     * @param allItems array of items
     * @return the selected item.
     * @throws Error If we can't find the selected item
     */
    private LocationItem findSelected(final List<LocationItem> allItems) {
        // The first item with a matching id wins, and any later items with the same id are
        // ignored.
        LocationItem selectedItem = null;
        for (final LocationItem item : allItems) {
            if (item.location.getId() == mLocationId) {
                selectedItem = item;
                break;
            }
        }

        if (selectedItem == null) {
            // This throws Error rather than an Exception, so a plain catch of Exception around
            // transform will not stop it.
            throw new Error("Unable to find location with id " + mLocationId + " in items list");
        }
        return selectedItem;
    }

    /**
     * @param distanceCalculator should not be null
     * @param origin should not be null
     * @param location should not be null
     * @return the distance from a location to an origin using a calculator.
     */
    public static final float distanceFrom(final SelectedLocationTransform distanceCalculator,
                                           final Pair<Double, Double> origin,
                                           final Location location) {
        // The first value of origin is the latitude and the second is the longitude, matching how
        // centers are built in transform.
        return distanceCalculator.mMapResources.distanceBetween(origin.getFirst().doubleValue(),
                origin.getSecond().doubleValue(), location.getLatitude(), location.getLongitude());
    }

    /**
     * Partition location markers based on the isFavorite flag.
     * 
     * @param locations array of items
     * @return pair of favorites and nearby locations
     */
    private static Pair<List<LocationItem>, List<LocationItem>> partitionByFavorite(final List<LocationItem> locations) {
        // A LinkedHashMap keyed by the favorite flag holds at most two groups, one for true and
        // one for false.
        final Map<Boolean, List<MapItem.LocationItem>> partition = new LinkedHashMap<>();
        for (final MapItem.LocationItem input : locations) {
            final Boolean key = input.isFavorite;
            List<MapItem.LocationItem> group = partition.get(key);
            if (group == null) {
                group = new ArrayList<>();
                partition.put(key, group);
            }
            group.add(input);
        }

        // A missing group becomes a new empty list, so the caller can always add to or remove from
        // both lists.
        final List<LocationItem> trueList = partition.get(Boolean.TRUE);
        final List<LocationItem> favorites = trueList != null
                ? (List<LocationItem>) CollectionsKt.toMutableList((java.util.Collection) trueList)
                : new ArrayList<LocationItem>();

        final List<LocationItem> falseList = partition.get(Boolean.FALSE);
        final List<LocationItem> nearby = falseList != null
                ? (List<LocationItem>) CollectionsKt.toMutableList((java.util.Collection) falseList)
                : new ArrayList<LocationItem>();

        return new Pair<>(favorites, nearby);
    }
}
