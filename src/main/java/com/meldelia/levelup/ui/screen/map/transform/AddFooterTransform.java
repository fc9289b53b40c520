/*
 * Returns a new view state whose list holds every existing item followed by the shared loading
 * item, leaving the input list unchanged.
 */
package com.meldelia.levelup.ui.screen.map.transform;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adds a {@link MapItem.LoadingItem} instance to the end of the list items.
 */
public final class AddFooterTransform extends MapItemTransform {
    @Override
    public final MapViewState transform(final MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        final Collection<MapItem> listItems = (Collection<MapItem>) viewState.listItems;
        final MapItem.LoadingItem footer = MapItem.LoadingItem.INSTANCE;
        Intrinsics.checkParameterIsNotNull(listItems, "$receiver");
        // The capacity is one more than the current count, so the footer fits without the list
        // growing.
        final List<MapItem> items = new ArrayList<>(listItems.size() + 1);
        items.addAll(listItems);
        // Nothing checks for an existing footer, so a second call appends another one.
        items.add(footer);
        return MapViewState.copy(viewState, /* listItems */items, null, false, null, null, false, 62);
    }
}
