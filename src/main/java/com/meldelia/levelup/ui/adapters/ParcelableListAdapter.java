package com.meldelia.levelup.ui.adapters;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link BaseItemAdapter} implementation for use with Parcelables.
 *
 * @param <T> Type of parcelable that the implementation specifies.
 */
public abstract class ParcelableListAdapter<T extends Parcelable> extends BaseItemAdapter<T> {

    /**
     * Items displayed in the adapter.
     */
    private List<T> items;

    @Override
    public Object getItem(final int position) {
        return getItemAt(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final T getItemAt(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position is the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public final void setItems(final List<T> newItems) {
        // Read-only view of the caller's list; later changes to that list show through without a
        // notify call.
        items = Collections.unmodifiableList(newItems);
        notifyDataSetChanged();
    }

    /**
     * Starts with an empty list of items.
     */
    public ParcelableListAdapter() {
        // Starts empty so getCount returns 0 before any setItems call.
        items = Collections.unmodifiableList(new ArrayList<T>());
    }
}
