/*
 * Immutable list entry for a menu item that holds the id, name, image URL and an already formatted
 * price string, all set once in the constructor.
 */
package com.meldelia.levelup.ui.screens.menulist.list.model;

import com.meldelia.levelup.ui.adapters.MenuListAdapter;

/**
 * View model class which will populate an item view.
 */
public final class ItemViewModel implements MenuListAdapter.ListItem {

    public final long id;

    public final String imageUrl;

    public final String name;

    public final String price;

    private final int viewType;

    public ItemViewModel(
            final long id, final String name, final String imageUrl, final String price) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        // Fixed at 3 for every instance; no constructor argument changes it.
        this.viewType = 3;
    }

// Implementation of ListItem

    @Override // ListItem
    public final int getViewType() {
        return this.viewType;
    }

}
