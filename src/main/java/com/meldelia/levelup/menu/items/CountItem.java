package com.meldelia.levelup.menu.items;

/**
 * Holds the count of the item ordered during an order
 */
public final class CountItem extends ListItem {

    /**
     * The quantity of the menu item.
     */
    public int quantity;

    /**
     * Create a new item for the count view.
     *
     * @param itemQuantity quantity of item ordered
     */
    public CountItem(final int itemQuantity) {
        // View type 6; quantity is left mutable so the count can change in place.
        super(6);
        quantity = itemQuantity;
    }
}
