package com.meldelia.levelup.ui.adapters;

import android.os.Parcelable;
import android.widget.ListAdapter;

import java.util.List;

/**
 * Interface for Parcelable {@link ListAdapter}s that provide a method to set arbitrary items.
 */
public interface ParcelableListAdapter2<T extends Parcelable> extends ListAdapter {
    /**
     * Sets the items backing this {@link ListAdapter}.
     *
     * @param items A list of items that will be the data source for this {@link ListAdapter}.
     */
    void setItems(List<T> items);
}
