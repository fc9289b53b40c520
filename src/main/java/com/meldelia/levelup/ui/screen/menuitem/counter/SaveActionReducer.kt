/*
 * Turns a save request on the menu item form into a new form status. The status is either an error
 * that points at the last group header with the error appearance, or completion after the cart
 * update finishes. The option helper is read from the form first, because the option-name summary
 * reads that field.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter

import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState
import com.meldelia.levelup.ui.screen.menuitem.FormState
import com.meldelia.levelup.ui.screen.menuitem.FormStatus
import com.meldelia.levelup.ui.screen.menuitem.HeaderAppearance
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemAction
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemUpdater

/**
 * Saves the item through [useCase], or points the form at the last header shown in the error
 * state.
 */
internal class SaveActionReducer(private val useCase: CartItemUpdater) : FormChange() {
    /**
     * Taken from the form at the start of [applyTo].
     */
    private lateinit var nestedOptionHelper: MenuItemOptionState

    override fun applyTo(form: FormState): FormState {
        // This must run before getSelectedOptionNames, which reads this field; the !! throws when
        // the form has no helper.
        nestedOptionHelper = form.nestedOptionHelper!!
        // indexOfLast yields -1 when no header has the error appearance, and only then is the save
        // branch taken.
        val errorIndex = form.fields.indexOfLast {
            it is MenuItem2.GroupHeaderMenuItem &&
                    it.appearance == HeaderAppearance.HeaderAppearanceDefaults.getErrorHeaderAppearance()
        }

        return FormState.copy(form, null, null, null, null,
                if (errorIndex != -1) {
                    FormStatus.Error(errorIndex)
                } else {
                    // Field types: 7 is the quantity counter, 8 the instructions, 9 the name.
                    val counter = form.fields.findLast { it.type == 7 } as
                        MenuItem2.CounterMenuItem

                    // The unsafe cast throws when no type 7 field exists, unlike the safe casts
                    // used below.
                    val quantity: Int = counter.quantity
                    val instructions = (form.fields.find { it.type == 8 }
                            as? MenuItem2.InstructionsMenuItem)?.text ?: ""

                    val nameText = (form.fields.findLast { it.type == 9 }
                            as? MenuItem2.InstructionsMenuItem)?.text?.let {
                        // A non-empty name becomes a prefix, so name Sam with instructions no ice
                        // gives "[Name=Sam]no ice"; an empty or missing name adds nothing.
                        if (it.isEmpty()) "" else "[Name=$it]"
                    } ?: ""
                    // toBlocking waits on the calling thread for the first emission, which is
                    // mapped to Complete; an error, or no emission at all, makes first throw.
                    useCase.handle(
                            CartItemAction.SaveCartItem(
                                    form.total.value,
                                    getSelectedOptionNames(),
                                    nestedOptionHelper.menuItemId,
                                    form.name,
                                    form.nestedOptionHelper!!.selectedOptionIdsToQuantities,
                                    quantity,
                                    nameText + instructions
                            )
                    ).map { FormStatus.Complete.instance }
                            .toBlocking()
                            .toIterable()
                            .first()
                }, 15
        )
    }

    /**
     * Names of selected options across every nested group, in group then option order, joined with
     * ", "; the result is empty when nothing is selected.
     */
    private fun getSelectedOptionNames(): String =
            nestedOptionHelper.nestedOptionGroups.flatMap { it.options }
                    .filter { nestedOptionHelper.isOptionSelected(it.id) }
                    .map { it.name }
                    .joinToString(", ")
}
