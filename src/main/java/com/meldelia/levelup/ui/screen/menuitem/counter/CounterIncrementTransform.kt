/*
 * Changes the quantity on a menu item form's counter field by delta and rescales the form total to
 * match the new quantity.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter

import com.meldelia.levelup.ui.screen.checkout.Amount
import com.meldelia.levelup.ui.screen.menuitem.FormState
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter

internal class CounterIncrementTransform(
    private val delta: Int,
    private val formatter: MenuItemFormatter
) : FormChange() {
    override fun applyTo(formState: FormState): FormState {
        val newFields = formState.fields.toMutableList()
        // 7 is the type of the counter field.
        val oldCounterMenuItem = newFields.firstOrNull { it.type == 7 }
            as MenuItem2.CounterMenuItem
        val oldCount = oldCounterMenuItem.quantity
        // A change that would bring the count to zero or below returns the form unchanged, so a
        // positive count stays at one or more.
        if (oldCount + delta <= 0) { return formState }
        val newCount = oldCount + delta
        val newCounterMenuItem = MenuItem2.CounterMenuItem.of(newCount)
        newFields[newFields.indexOf(oldCounterMenuItem)] = newCounterMenuItem

        // The total scales in proportion to the count: a total of 600 at quantity 2 with delta 1
        // becomes 600 * 3 / 2 = 900.
        val newItemTotal = formState.total.value * newCount / oldCount
        return FormState.copy(formState, newFields, null, null,
            Amount(newItemTotal, formatter.formatPrice(newItemTotal)), null, 22)
    }
}
