package com.meldelia.levelup.menu.items;

import android.support.annotation.NonNull;

/**
 * An item with a quantity, a title and a subtitle.
 */
public final class LabelItem extends ListItem {

    /**
     * The count of item.
     */
    public final int count;

    /**
     * The title of item.
     */
    @NonNull
    public final String title;

    /**
     * Subtitle.
     */
    @NonNull
    public final String subtitle;

    /**
     * Create a new item for the label view.
     *
     * @param itemCount count of item ordered
     * @param itemName name of item to display
     * @param description subtitle
     */
    public LabelItem(final int itemCount, @NonNull final String itemName,
            @NonNull final String description) {
        // View type 0 marks label rows; the count, title and subtitle are stored as given without
        // checks.
        super(0);
        count = itemCount;
        title = itemName;
        subtitle = description;
    }
}
