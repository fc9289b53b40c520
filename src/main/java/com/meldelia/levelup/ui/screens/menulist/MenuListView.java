package com.meldelia.levelup.ui.screens.menulist;

import com.meldelia.levelup.ui.adapters.MenuListAdapter;

/**
 * Used to pass of the list of menu items to the view.
 */
public interface MenuListView {

    /**
     * Shows a menu in the view.
     *
     * @param adapter must not be null
     */
    void showMenu(MenuListAdapter adapter);

    /**
     * Shows the title in the view.
     *
     * @param title must not be null
     */
    void showTitle(String title);

    /**
     * Shows the total value of the cart after items are added.
     *
     * @param cartItemTotal - total of items added
     */
    void showCartTotal(long cartItemTotal);

    /**
     * Shows an error if the menu list failed to load.
     */
    void showError();

    /**
     * Hides the cart total from the user.
     */
    void hideCart();
}
