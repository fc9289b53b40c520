/*
 * Groups what describes one chosen menu item: the core menu item, free-text instructions, a
 * quantity and the nested option selection helper. All four are set once in the constructor and
 * take part in equals, hashCode and toString. Two instances with matching parts are therefore
 * interchangeable as values.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.NonNull;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import kotlin.jvm.internal.Intrinsics;

/**
 * The data for a menu item.
 */
public final class MenuItemData {

    /** The MenuItem. */
    @NonNull
    public final MenuItem menuItem;

    /** The instructions. */
    @NonNull
    public final String instructions;

    /** The quantity. */
    public final int quantity;

    /** The nested option selection helper. */
    @NonNull
    public final MenuItemOptionState nestedOptionSelectionHelper;

    /**
     * Quantity is not range-checked here, so zero or negative values are stored as given.
     */
    public MenuItemData(@NonNull final MenuItem menuItem,
                 @NonNull final String instructions,
                 final int quantity,
                 @NonNull final MenuItemOptionState nestedOptionSelectionHelper) {

        // All three object parameters are checked for null before any field is set.
        Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
        Intrinsics.checkParameterIsNotNull(instructions, "instructions");
        Intrinsics.checkParameterIsNotNull(nestedOptionSelectionHelper, "nestedOptionSelectionHelper");
        this.menuItem = menuItem;
        this.instructions = instructions;
        this.quantity = quantity;
        this.nestedOptionSelectionHelper = nestedOptionSelectionHelper;
    }

    /**
     * @param obj the object to compare.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MenuItemData) {
            final MenuItemData other = (MenuItemData) obj;
            // Compares the menu item and helper through their own equals, the instructions as
            // strings and the quantity numerically; areEqual also accepts null on either side.
            return Intrinsics.areEqual(menuItem, other.menuItem)
                    && Intrinsics.areEqual((Object) instructions, (Object) other.instructions)
                    && quantity == other.quantity
                    && Intrinsics.areEqual(nestedOptionSelectionHelper, other.nestedOptionSelectionHelper);
        }
        return false;
    }

    /**
     * @return this MenuItemData's hashcode.
     */
    @Override
    public int hashCode() {
        // Mixes the four parts with a 31 multiplier. A null part would add 0, but the constructor
        // checks keep every object part set.
        int result = (menuItem != null ? menuItem.hashCode() : 0);
        result = 31 * result + (instructions != null ? instructions.hashCode() : 0);
        result = 31 * result + quantity;
        result = 31 * result + (nestedOptionSelectionHelper != null ? nestedOptionSelectionHelper.hashCode() : 0);
        return result;
    }

    /**
     * @return a human-readable representation of the MenuItemData.
     */
    @Override
    public String toString() {
        return "MenuItemData(menuItem=" + menuItem + ", " +
                "instructions=" + instructions + ", " +
                "quantity=" + quantity + ", " +
                "nestedOptionSelectionHelper=" + nestedOptionSelectionHelper +
                ")";
    }
}
