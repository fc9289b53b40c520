package com.meldelia.levelup.menu.items;

import android.support.annotation.NonNull;

/**
 * A menu item header with calories, a description and an image URL.
 */
public final class LabelItem extends ListItem {

    /**
     * The calories of the item.
     */
    public final int calories;

    /**
     * The description of the item.
     */
    @NonNull
    public final String description;

    /**
     * The image URL of the item.
     */
    @NonNull
    public final String imageUrl;

    /**
     * Create a new item for the label view.
     *
     * @param calories calories of the item
     * @param description description of the item to display
     * @param imageUrl image URL of the item
     */
    public LabelItem(final int calories, @NonNull final String description,
            @NonNull final String imageUrl) {
        // View type 0 marks label rows; the calories, description and image URL are stored as
        // given without checks.
        super(0);
        this.calories = calories;
        this.description = description;
        this.imageUrl = imageUrl;
    }
}
