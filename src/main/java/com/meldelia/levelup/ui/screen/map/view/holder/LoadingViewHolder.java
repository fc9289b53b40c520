package com.meldelia.levelup.ui.screen.map.view.holder;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.map.MapEvent;
import com.meldelia.levelup.ui.screen.map.view.MapItem;

public final class LoadingViewHolder extends ItemViewHolder {

    /**
     * @param viewGroup the view group to inflate the view in.
     * @param eventSender a hook to send the given event to the presenter.
     */
    public LoadingViewHolder(final ViewGroup viewGroup,
            final kotlin.jvm.functions.Function1<? super MapEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_map_list_item_loading, eventSender);

        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public void bind(final Object item) {
        // The cast fails for any item that is not a LoadingItem. There is nothing to bind, since
        // the layout is static.
        Intrinsics.checkParameterIsNotNull((MapItem.LoadingItem)item, "item");
    }
}
