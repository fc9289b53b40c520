/*
 * Connects a holder's click to the adapter. It holds the adapter, holder and item from one bind
 * and passes them to clickItem, which checks the holder's position first.
 */
package com.meldelia.levelup.ui.adapters;

import android.view.View;

import com.meldelia.levelup.menu.items.ListItem;

/**
 * A basic click listener that can be reused.
 */
final class OrderAheadClickListener implements View.OnClickListener {

    private final OrderAheadAdapter adapter;
    private final OrderAheadAdapter.BaseViewHolder viewHolder;
    private final ListItem value;

    @Override
    public final void onClick(final View v) {
        adapter.clickItem(viewHolder, value);
    }

    OrderAheadClickListener(final OrderAheadAdapter adapter,
            final OrderAheadAdapter.BaseViewHolder viewHolder,
            final ListItem value) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.value = value;
    }
}
