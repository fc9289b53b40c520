package com.meldelia.levelup.menu.items;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;

/**
 * A modifier grouping for LevelUp Order Ahead.
 */
public final class MenuOptionGroupItem extends ListItem {

    /**
     * The group.
     */
    public final MenuOptionGroup group;

    /**
     * The option
     */
    @Nullable
    private final MenuOption option;

    /**
     * Whether or not the grouping is selected.
     */
    public boolean selected;

    /**
     * Create a new item for an option group.
     *
     * @param menuOptionGroup the group of this item.
     */
    public MenuOptionGroupItem(@NonNull final MenuOptionGroup menuOptionGroup) {
        // View type 1 is shared with TextItem; the option field is always null for items built
        // here.
        super(1);
        group = menuOptionGroup;
        option = null;
    }

    /**
     * The id comes from the wrapped group, so two items for the same group share an id.
     */
    @Override
    public long getId() {
        return group.getId();
    }
}
