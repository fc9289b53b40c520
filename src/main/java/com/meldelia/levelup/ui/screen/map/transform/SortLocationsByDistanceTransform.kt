/*
 * Rebuilds the map list state with the new locations ordered nearest first, placed under the
 * favorites that already head the list.
 */
package com.meldelia.levelup.ui.screen.map.transform

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.screen.map.MapDistanceCalculator
import com.meldelia.levelup.ui.screen.map.MapViewState
import com.meldelia.levelup.ui.screen.map.view.MapItem.LocationItem

internal class SortLocationsByDistanceTransform(
    private val newLocations: List<Location>,
    private val mapResources: MapDistanceCalculator
) : MapItemTransform() {

    override fun transform(viewState: MapViewState): MapViewState {
        val oldItems = viewState.listItems
        val locationItem =
            oldItems.first { it is LocationItem } as LocationItem
        val canFavorite = locationItem.canFavorite
        // The leading favorites stay at the top of the list.
        val newItems = oldItems.takeWhile { it !is LocationItem || it.isFavorite }.toMutableList()
        // The prefix ends at the first non-favorite LocationItem, and other item kinds inside it
        // are kept too. For [fav A, fav B, C, D] the prefix is [A, B], and C and D are dropped.
        val favoriteIds = newItems.filterIsInstance<LocationItem>().map { it.location.id }

        // A new location already in the prefix is skipped so it is not listed twice; with new
        // locations [B, E, F], only E and F are sorted and appended.
        val locations = newLocations.filterNot { favoriteIds.contains(it.id) }

        // Distances are measured from the user's position, or from the first of the new locations when it is unknown.
        val (lat, lng) = viewState.userLatLng
            ?: newLocations.first().let { it.latitude to it.longitude }
        // When userLatLng is null, newLocations must be non-empty, because first throws on an
        // empty list.
        fun Location.distanceFrom(): Float = mapResources.distanceBetween(lat, lng, latitude, longitude)

        newItems.addAll(
            locations.sortedBy { it.distanceFrom() }.map {
                createItem(it, canFavorite, viewState.userLatLng, mapResources, it.id in favoriteIds)
            }
        )

        return MapViewState.copy(viewState, newItems, null, false, null, null, false, 60)
    }
}
