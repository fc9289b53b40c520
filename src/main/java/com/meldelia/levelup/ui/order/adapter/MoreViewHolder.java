package com.meldelia.levelup.ui.order.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.OrderAheadMenuAdapter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Holder for the more button.
 */
public final class MoreViewHolder extends ItemViewHolder {

    /**
     * The callback to pass row click events to.
     */
    private final OrderAheadMenuAdapter.RowClickListener listener;

    /**
     * This item's current position in the list.
     */
    private int position;

    /**
     * Constructor for a more content button.
     *
     * @param parent        parent view to inflate itemView onto
     * @param clickListener the callback for item click events
     */
     public MoreViewHolder(@NonNull final ViewGroup parent,
                           @NonNull final OrderAheadMenuAdapter.RowClickListener clickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.levelup_order_ahead_more, parent, false));
        this.listener = clickListener;
         // The click handler is attached once and reads the position field when clicked. It
         // therefore reports the position from the most recent bind, not one fixed at
         // construction.
         LayoutUtil.requireView(
                 itemView, R.id.levelup_order_ahead_more).setOnClickListener(
                 new View.OnClickListener() {
             @Override
             public final void onClick(final View v) {
                 listener.onRowClick(position);
             }
         });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bind(@NonNull final ListItem item, final int position) {
        // Only the position is kept; the item is ignored, so the row's content comes entirely from
        // the layout.
        this.position = position;
    }
}
