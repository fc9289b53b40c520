package com.meldelia.levelup.menu.items;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuOption;

/**
 * A single modifier option for LevelUp Order Ahead.
 */
public final class MenuOptionItem extends ListItem {

    /**
     * The option.
     */
    @NonNull
    public final MenuOption option;

    /**
     * The id.
     */
    public final long id;

    /**
     * Create a new item for a single option.
     *
     * @param viewType the type of the item.
     * @param menuOption the option to be represented.
     * @param menuOptionId the id of this option.
     */
    public MenuOptionItem(final int viewType, @NonNull final MenuOption menuOption,
            final long menuOptionId) {
        // Unlike most items, the caller picks the view type, so one class can back several row
        // layouts.
        super(viewType);
        option = menuOption;
        id = menuOptionId;
    }

    /**
     * Returns the id passed in, not one read from the option.
     */
    @Override
    public long getId() {
        return id;
    }
}
