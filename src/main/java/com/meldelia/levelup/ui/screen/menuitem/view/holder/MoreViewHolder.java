/*
 * Shows a "show more" row and, when it is tapped, sends a ShowMoreClickedEvent carrying the bound
 * item's optionGroupId. Each bind looks up the RelativeLayout and sets a new click listener, which
 * replaces the one from any earlier bind, so a reused holder reports only its current item.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;

public final class MoreViewHolder extends ItemViewHolder {
    private RelativeLayout showMoreView;

    public MoreViewHolder(ViewGroup viewGroup, kotlin.jvm.functions.Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_more, eventSender);
    }

    @Override
    public final void bind(Object data) {
        // A null item passes the cast and is rejected by the check; any other type throws
        // ClassCastException.
        final MenuItem2.ShowMoreMenuItem item = (MenuItem2.ShowMoreMenuItem) data;
        Intrinsics.checkParameterIsNotNull(item, "item");
        View view = this.itemView.findViewById(R.id.levelup_order_ahead_more);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026levelup_order_ahead_more)");
        this.showMoreView = (RelativeLayout) view;

        RelativeLayout showMoreView = this.showMoreView;
        if (showMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showMore");
        }

        showMoreView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The listener captures item, so the id it sends is the one from this bind.
                sendEvent(new MenuItemEvent.ShowMoreClickedEvent(item.optionGroupId));
            }
        });
    }
}
