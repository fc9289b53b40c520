/*
 * Turns each map list view type into the matching row holder, so the list can show location rows,
 * section headers and a loading row. Every holder gets the same event callback the factory was
 * built with, which is how taps inside rows reach the presenter.
 */
package com.meldelia.levelup.ui.screen.map.view;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.base2.ViewHolderFactory;
import com.meldelia.levelup.ui.screen.map.MapEvent;
import com.meldelia.levelup.ui.screen.map.view.holder.HeaderViewHolder;
import com.meldelia.levelup.ui.screen.map.view.holder.LoadingViewHolder;
import com.meldelia.levelup.ui.screen.map.view.holder.LocationViewHolder;

/**
 * View holder factory for map items.
 */
public final class MapAdapter extends ViewHolderFactory<MapItem, MapEvent> {

    /**
     * @param eventSender a hook to send the given event to the presenter.
     */
    public MapAdapter(final kotlin.jvm.functions.Function1<? super MapEvent, Unit> eventSender) {
        // The superclass receives eventSender before the null check below runs.
        super(eventSender);

        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public ItemViewHolder<MapItem, MapEvent> createViewHolder(final ViewGroup viewGroup,
            final int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");

        // The cases follow the type values the MapItem subclasses pass to their constructor: 1 for
        // LocationItem, 2 for HeaderItem and 4 for LoadingItem. Any other value, such as 3, ends
        // in the Error below with a message naming that value.
        switch (viewType) {
            case 1:
                return new LocationViewHolder(viewGroup, eventSender);
            case 2:
                return new HeaderViewHolder(viewGroup, eventSender);
            case 4:
                return new LoadingViewHolder(viewGroup, eventSender);
            default:
                throw new Error(
                        String.format("Received unexpected item type %1$s", viewType));
        }
    }
}
