package com.meldelia.levelup.menu.items;

import android.support.annotation.NonNull;

/**
 * An item showing the status of a menu item.
 */
public final class StatusItem extends ListItem {

    /**
     * The status of the menu item.
     */
    public String name;

    /**
     * Position of the status item.
     */
    public final int position;

    /**
     * Create a new item for the status view.
     *
     * @param menuItemStatus A string representing the status of the menu item.
     * @param menuItemPosition The position of the menu item in the status list.
     */
    public StatusItem(@NonNull final String menuItemStatus, final int menuItemPosition) {
        // View type 5; the name stays mutable while position is fixed.
        super(5);
        name = menuItemStatus;
        position = menuItemPosition;
    }
}
