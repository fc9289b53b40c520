/*
 * Toggles one option: it reads the option's current quantity from the form's selection helper and
 * hands the new selected flag to NestedOptionCounterChange.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

public final class SelectedOptionTransform extends FormChange {

    /*
     * If the option is selected, deselect it.
     * If the option is not selected, select it.
     */

    private final long optionId;
    private final MenuItemFormatter formatter;
    /**
     * Refreshed from each incoming form state before the quantity is read.
     */
    private MenuItemOptionState nestedOptionHelper;

    public SelectedOptionTransform(final long optionId,
            final MenuItemFormatter formatter) {
        this.optionId = optionId;
        this.formatter = formatter;
    }

    @Override
    public final FormState applyTo(final FormState formState) {
        //noinspection ConstantConditions
        nestedOptionHelper = formState.nestedOptionHelper;

        final Integer oldQuantity =
                nestedOptionHelper.getSelectedOptionIdsToQuantities().get(optionId);

        // True when the stored quantity is absent or 0; so quantity 0 becomes selected and
        // quantity 3 becomes deselected.
        final boolean selected = (oldQuantity == null ? 0 : oldQuantity) == 0;

        return new NestedOptionCounterChange(optionId, selected, formatter).applyTo(formState);
    }
}
