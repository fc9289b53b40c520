package com.meldelia.levelup.ui.screen.map.transform;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.MapDistanceCalculator;
import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapItem;
import com.meldelia.levelup.ui.screen.map.view.MapItem.HeaderItem;
import com.meldelia.levelup.ui.screen.map.view.MapItem.LocationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Transforms lists of locations into list items: a favorites header, the favorites, a nearby
 * header, then the nearby locations that are not favorites.
 */
public final class LocationListTransform extends MapItemTransform {
    /**
     * The center location to use for distance calculations.
     */
    private final Pair<Double, Double> mCenter;

    /**
     * List of favorite locations.
     */
    private final List<Location> mFavorites;

    /**
     * Whether every created location item can be favorited.
     */
    private final boolean mCanFavorite;

    /**
     * List of nearby locations.
     */
    private final List<Location> mNearby;

    /**
     * Calculates and formats the distances of the locations.
     */
    private final MapDistanceCalculator mMapResources;

    public LocationListTransform(final List<Location> nearbyLocations,
                                 final List<Location> favoriteLocations,
                                 final boolean canFavorite,
                                 final MapDistanceCalculator mapResources,
                                 final Pair<Double, Double> center) {
        super();

        Intrinsics.checkParameterIsNotNull(nearbyLocations, "nearbyLocations");
        Intrinsics.checkParameterIsNotNull(favoriteLocations, "favoriteLocations");
        Intrinsics.checkParameterIsNotNull(mapResources, "mapResources");

        mNearby = nearbyLocations;
        mFavorites = favoriteLocations;
        mCanFavorite = canFavorite;
        mMapResources = mapResources;
        // The center may be null, in which case the items carry no distance text and a null
        // lastQueryCenter is stored.
        mCenter = center;
    }

    @Override
    public final MapViewState transform(final MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");

        final List<MapItem> itemsList = new ArrayList<>();

        // Leave out the nearby locations that are also favorites
        final List<Location> nearbyLocations = new ArrayList<>();
        // The favorite id list is rebuilt for every nearby location, so the work grows with nearby
        // count times favorite count. Matching is by id, not by object identity.
        for (final Location location : mNearby) {
            final List<Long> favoriteIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mFavorites, 10));
            for (final Location item : mFavorites) {
                favoriteIds.add(item.getId());
            }
            if (!favoriteIds.contains(location.getId())) {
                nearbyLocations.add(location);
            }
        }

        // With no favorites, neither header is added and the list holds only nearby items.
        if (!mFavorites.isEmpty()) {
            itemsList.add(HeaderItem.Companion.favoritesHeader());

            final List<LocationItem> favoritesItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mFavorites, 10));
            for (final Location item : mFavorites) {
                // Every created item gets the same can-favorite flag and is measured from the same
                // center.
                favoritesItems.add(createItem(item, mCanFavorite, mCenter, mMapResources,
                        /* isFavorite */true));
            }

            itemsList.addAll(favoritesItems);

            itemsList.add(HeaderItem.Companion.nearbyHeader());
        }

        final List<LocationItem> nearbyLocationItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nearbyLocations, 10));
        for (final Location item : nearbyLocations) {
            nearbyLocationItems.add(createItem(item, mCanFavorite, mCenter, mMapResources,
                    /* isFavorite */false));
        }

        itemsList.addAll(nearbyLocationItems);

        // Only the list items and the center change
        return MapViewState.copy(viewState, /* listItems */itemsList, null, false, /* lastQueryCenter */
                mCenter, null, false, 54);
    }
}
