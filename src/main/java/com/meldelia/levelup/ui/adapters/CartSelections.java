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
     * @param id the option ID.
     * @return state of the option.
     */
    boolean isSelected(long id);

    /**
     * @param id the option ID.
     * @return the option quantity.
     */
    int getOptionQuantity(long id);

    /**
     * @param id the option ID.
     * @return true if the group is selected.
     */
    boolean isGroupSelected(long id);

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
     * Clears the selection under the position (flat).
     * @param position the position to clear.
     */
    void clearSelection(int position);
}
