/*
 * Immutable list entry for a menu category that holds the id, name and image URL a category card
 * shows, plus a view type chosen by the caller and returned unchanged by getViewType.
 */
package com.meldelia.levelup.ui.screens.menulist.list.model;

import com.meldelia.levelup.ui.adapters.MenuListAdapter;

/**
 * View model class which will populate a category view.
 */
public final class CategoryViewModel implements MenuListAdapter.ListItem {

    public final long id;

    public final String imageUrl;

    public final String name;

    private final int viewType;

    public CategoryViewModel(
            final long id, final String name, final String imageUrl, final int viewType) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.viewType = viewType;
    }

// Implementation of ListItem

    @Override // ListItem
    public final int getViewType() {
        return this.viewType;
    }

}
