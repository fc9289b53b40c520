package com.meldelia.levelup.menu.items;

import android.support.annotation.NonNull;

/**
 * A generic-type {@link ListItem} used when the type of the backing value needs to be known.
 *
 * @param <T> the type of the backing value
 */
public final class ValueItem<T> extends ListItem {

    /**
     * The backing value.
     */
    @NonNull
    public final T value;

    /**
     * @param viewType the view type
     * @param val the backing value for the item
     */
    public ValueItem(final int viewType, @NonNull final T val) {
        // The view type is caller chosen, so the same value type can appear in different rows.
        super(viewType);
        value = val;
    }

    /**
     * @return the backing value for this item
     */
    @NonNull
    public T getValue() {
        return value;
    }
}
