package com.meldelia.levelup.ui.adapters;

import java.util.List;

/**
 * Manage special instructions and the contents of the cart using this.  It can be shared by the
 * cart display and the menu displays so that updates are shared/kept in sync.
 */
public interface CartSelections {

    /**
     * Set the quantity for an option.
     *
     * @param optionId the option to set.
     * @param value the quantity.
     */
    void setOptionQuantity(long optionId, int value);

    /**
     * Set the special instructions for the item we're configuring.
     *
     * @param value the instructions.
     */
    void setSpecialInstructions(String value);

    /**
     * @param groupId the group ID.
     * @return true if every option of the group is free.
     */
    boolean isZeroPriceGroup(long groupId);

    /**
     * @param id the option ID.
     * @return the option quantity.
     */
    int getOptionQuantity(long id);

    /**
     * @param groupId the group ID.
     * @return true if the group is valid for adding to cart.
     */
    boolean isGroupValid(long groupId);

    /**
     * @param id the option ID.
     * @return true if the option is selected.
     */
    boolean isOptionSelected(long id);

    /**
     * @param groupId the group ID.
     * @return the IDs of the selected options in the group.
     */
    List<Long> getOptionIds(long groupId);

    /**
     * Toggles the option between selected and not selected.
     * @param id the option.
     */
    void toggleOption(long id);

    /**
     * Sets the quantity of the item we're configuring.
     * @param quantity the item quantity.
     */
    void setQuantity(int quantity);
}
