package com.meldelia.levelup.menu.items;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuOption;

import java.util.List;

/**
 * A modifier grouping for LevelUp Order Ahead.
 */
public final class MenuOptionsItem extends ListItem {

    /**
     * The options.
     */
    public final List<MenuOption> options;

    /**
     * The menu group Id.
     */
    public final long groupId;

    /**
     * The max number of options that can be selected from this group.
     */
    public final int maxOptions;

    /**
     * Create a new item for a group of options.
     *
     * @param menuOptions the options for this modifier grouping.
     * @param id the id of this grouping.
     * @param maxNumberOfOptions the max number of options that can be selected for this grouping.
     */
    public MenuOptionsItem(@NonNull final List<MenuOption> menuOptions, final long id,
            final int maxNumberOfOptions) {
        // View type 7 identifies option groupings.
        super(7);
        options = menuOptions;
        groupId = id;
        maxOptions = maxNumberOfOptions;
    }

    /**
     * Uses the group id as the item id so each grouping has a stable id.
     */
    @Override
    public long getId() {
        return groupId;
    }
}
