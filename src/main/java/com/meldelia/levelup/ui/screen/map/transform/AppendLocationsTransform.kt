/*
 * Appends a page of locations to the map list state. It drops every loading placeholder, keeps the
 * existing items in order, and adds one item per new location, built through createItem with the
 * user's position.
 */
package com.meldelia.levelup.ui.screen.map.transform

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.screen.map.MapDistanceCalculator
import com.meldelia.levelup.ui.screen.map.MapViewState
import com.meldelia.levelup.ui.screen.map.view.MapItem.LoadingItem
import com.meldelia.levelup.ui.screen.map.view.MapItem.LocationItem

internal class AppendLocationsTransform(
    private val newLocations: List<Location>,
    private val maxItems: Int,
    private val mapResources: MapDistanceCalculator
) : MapItemTransform() {

    override fun transform(viewState: MapViewState): MapViewState {
        // The list must already hold a LocationItem, because first throws otherwise; that item's
        // canFavorite flag is reused for every new item.
        val locationItem =
            viewState.listItems.first { it is LocationItem } as LocationItem
        val canFavorite = locationItem.canFavorite
        val items =
            viewState.listItems
                .filterNot { it is LoadingItem }
                .toMutableList()
        items.addAll(
            newLocations.map {
                createItem(it, canFavorite, viewState.userLatLng, mapResources, false)
            }
        )
        return MapViewState.copy(viewState, items, null, false, null, null, false, 62)
    }
}
