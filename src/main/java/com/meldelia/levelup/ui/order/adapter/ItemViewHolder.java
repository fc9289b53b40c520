package com.meldelia.levelup.ui.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldelia.levelup.menu.items.ListItem;

/**
 * {@link android.support.v7.widget.RecyclerView.ViewHolder} that can be {@link #bind bound} to a
 * {@link ListItem}.
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor.
     *
     * @param itemView the view of this item
     */
    public ItemViewHolder(@NonNull final View itemView) {
        // RecyclerView.ViewHolder rejects a null itemView with an IllegalArgumentException.
        // Subclasses cast the item in bind, so the adapter must pass matching item types.
        super(itemView);
    }

    /**
     * Called when the adapter is binding {@link ListItem}s to this {@code ViewHolder}.
     *
     * @param item     the item to bind
     * @param position the position of the item in the adapter
     */
    public abstract void bind(@NonNull final ListItem item, final int position);
}
