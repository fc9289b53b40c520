package com.meldelia.levelup.menu.items;

/**
 * Base class for items to go into a ListView.
 */
public abstract class ListItem {

    /**
     * The type of item.
     */
    public final int type;

    /**
     * @param type the type of the item
     */
    public ListItem(final int type) {
        this.type = type;
    }

    /**
     * Returns the type fixed at construction; final so subclasses cannot report a different view
     * type.
     */
    public final int getType() {
        return type;
    }

    /**
     * @return the ID of the item
     */
    public long getId() {
        // Items without their own identity report -1; subclasses backed by a model override this.
        return -1L;
    }
}
