/*
 * Applies one tap on an option's plus or minus control to a menu item form and returns the updated
 * form state. applyTo first rejects taps that break the group's limits, then writes the new
 * quantity into the shared MenuItemOptionState. It then rebuilds the rows from that state:
 * quantities, calories, group headers and the headers of groups nested under selected options.
 * Last, it reprices the item for the counter quantity. Every private helper reads
 * nestedOptionGroupHelper, so they work only after applyTo has assigned it.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter

import com.meldelia.levelup.core.model.orderahead.MenuOption
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup
import com.meldelia.levelup.ui.campaign.CalorieCalculator
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState
import com.meldelia.levelup.ui.screen.checkout.Amount
import com.meldelia.levelup.ui.screen.menuitem.FormState
import com.meldelia.levelup.ui.screen.menuitem.FormStatus
import com.meldelia.levelup.ui.screen.menuitem.HeaderAppearance
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter

import java.util.LinkedList

/**
 * A form change that adds one to the option with this id when increment is true and removes one
 * otherwise, formatting prices and calories with formatter.
 */
internal class NestedOptionCounterChange(
    private val id: Long,
    private val increment: Boolean,
    private val formatter: MenuItemFormatter
) : FormChange() {

    /**
     * Set from the form state at the start of applyTo; any helper called before that throws.
     */
    private lateinit var nestedOptionGroupHelper: MenuItemOptionState

    /**
     * Item count from the form's counter row; it drives the price and the calorie total.
     */
    private var quantity = 1

    override fun applyTo(formState: FormState): FormState {
        // The form must carry a nested option helper and a counter row; without either, these
        // lines throw.
        nestedOptionGroupHelper = formState.nestedOptionHelper!!
        quantity = (formState.fields.firstOrNull { it is MenuItem2.CounterMenuItem } as MenuItem2.CounterMenuItem).quantity

        val previousQuantity = quantityOf(id)

        // Leaves the form unchanged when decrementing an unselected option, or when a select-one
        // option already at 1 is tapped in either direction.
        if (!(increment || previousQuantity != 0)
            || (previousQuantity == 1 && groupContainingOption().isSelectOne)
        ) {
            return formState
        }

        // Caps the quantity at the option's maximum: with maximumQuantity 2 and a current 2, 3 >
        // 2, so nothing changes.
        if (increment && (previousQuantity + 1) > optionsById()[id]!!.maximumQuantity) {
            return formState
        }
        // In a select-one group, finds another option row of the same group that is still
        // selected, so picking a new option can clear it.
        val existingChild = formState.fields.firstOrNull {
            groupContainingOption().isSelectOne &&
                    it is MenuItem2.OptionFieldMenuItem &&
                    it.groupId == groupContainingOption().id &&
                    it.quantity > 0 &&
                    it.id != id &&
                    groupContainingOption().isSelectOne
        } as MenuItem2.OptionFieldMenuItem?

        val oldOptionId = existingChild?.let { optionsById()[it.id]?.id }

        // Example: in a select-one group with A at 1 and B at 0, incrementing B sets B to 1 and
        // then A to 0.
        val amount = if (increment) 1 else -1
        nestedOptionGroupHelper.setOptionQuantity(id, quantityOf(id) + amount)
        if (oldOptionId !== null) {
            nestedOptionGroupHelper.setOptionQuantity(oldOptionId, 0)
        }

        // Rows are rebuilt only after both quantity writes, so headers and summaries see the final
        // selection.
        val fields = buildRows(groupContainingOption().id, formState.fields)

        val currentStatus = if (fields.any {
                it is MenuItem2.GroupHeaderMenuItem && it.appearance == HeaderAppearance.HeaderAppearanceDefaults.getErrorHeaderAppearance()
            }) {
            formState.status
        } else {
            // Once no group header shows an error anymore, the status is replaced
            FormStatus.Failed.instance
        }

        return FormState.copy(formState, fields, nestedOptionGroupHelper, null,
            nestedOptionGroupHelper.getPriceForQuantity(quantity).let {
                Amount(it, formatter.formatPrice(it))
            }, currentStatus, 4)
    }

    // map of selected data item identifier to its quantity
    private fun selectedQuantities(): Map<Long, Int> = nestedOptionGroupHelper.selectedOptionIdsToQuantities

    /**
     * Rebuilt on every call from all nested groups; if ids repeat, associateBy keeps the last
     * option.
     */
    private fun optionsById(): Map<Long, MenuOption> {
        val allOptions = nestedOptionGroupHelper.nestedOptionGroups.flatMap { it.options }
        return allOptions.associateBy { it.id }
    }

    private fun groupsById(): Map<Long, MenuOptionGroup> {
        return nestedOptionGroupHelper.nestedOptionGroups.associateBy { it.id }
    }

    private fun groupContainingOption(): MenuOptionGroup {
        // Throws if no group lists this option id.
        return nestedOptionGroupHelper.nestedOptionGroups.firstOrNull {
            it.options.any { that -> that.id == id }
        }!!
    }

    private fun quantityOf(optionId: Long): Int {
        // Unselected options count as 0.
        return selectedQuantities()[optionId] ?: 0
    }

    companion object {
        // Row types of the rows that stand for option groups
        private val groupItemTypes = listOf(7, 8, 9, 6)
    }

    /**
     * Rebuilds the rows with the current quantities, refreshed group headers and the headers of
     * the nested groups of selected options.
     */
    private fun buildRows(
        groupId: Long,
        rows: List<MenuItem2>
    ): List<MenuItem2> {
        // Rows are copied in their original order, with nested group headers inserted after the
        // rows of their parent option.
        val result = mutableListOf<MenuItem2>()

        // A queue: addAll appends at the tail and pop takes from the head, so groups come out in
        // the order they were queued.
        val pendingGroups = LinkedList<MenuOptionGroup>()

        val selectedQuantities = selectedQuantities()

        rows.forEach { row ->
            when {
                // copy over or add group rows
                row.type in groupItemTypes -> {
                    when (row.type) {
                        // Before the next type 8 or 7 group row, flushes the nested group headers
                        // queued by earlier selected options, so they sit under their parent
                        // option.
                        8, 7 -> {
                            // Add any previous nested group headers
                            while (pendingGroups.isNotEmpty()) {
                                val innerGroup = pendingGroups.pop()
                                result.add(
                                    buildGroupRow(
                                        innerGroup,
                                        false,
                                        isSelectionValid(innerGroup,
                                            selectedQuantities
                                        ),
                                        summarizeSelection(innerGroup,
                                            selectedQuantities
                                        ),
                                        formatter
                                    )
                                )
                            }
                        }
                    }

                    result.add(row)
                }

                row is MenuItem2.BannerMenuItem -> {
                    // Calories are recomputed from the updated selection and the counter quantity.
                    val newCalories = CalorieCalculator.calculateCalories(
                        nestedOptionGroupHelper.menuItem,
                        nestedOptionGroupHelper.selectedOptionIdsToQuantities,
                        quantity
                    )

                    result.add(MenuItem2.BannerMenuItem.withCalories(row, formatter.formatCalories(newCalories)))
                }

                row is MenuItem2.OptionFieldMenuItem -> {
                    // Update the selected quantity
                    result.add(MenuItem2.OptionFieldMenuItem.withQuantity(row, quantityOf(row.id)))

                    // Only selected options queue their nested groups; nestedOptionGroupsFor
                    // returns nothing for unselected ones.
                    if (quantityOf(row.id) > 0) {
                        // Track any nested groups so we can put them right under their parent option
                        pendingGroups.addAll(nestedOptionGroupsFor(row.id))
                    }
                }

                row is MenuItem2.GroupHeaderMenuItem -> {
                    val isGroupActive = isGroupActive(row, groupId, selectedQuantities)

                    // Headers of inactive groups are left out of the result, which hides groups
                    // whose parent option is unselected.
                    if (isGroupActive) {
                        val group = groupsById()[row.groupId]!!
                        val summary = summarizeSelection(group, selectedQuantities)

                        // A header shows the error appearance while its group's selection is
                        // invalid.
                        val appearance = if (isSelectionValid(group, selectedQuantities)) {
                            HeaderAppearance.HeaderAppearanceDefaults.getSectionHeaderAppearance()
                        } else {
                            HeaderAppearance.HeaderAppearanceDefaults.getErrorHeaderAppearance()
                        }

                        result.add(MenuItem2.GroupHeaderMenuItem.copy(row, null, 0L, 0L, 0L, 0L, null, null, summary, false, appearance, 383))
                    }
                }
            }
        }

        return result
    }

    /**
     * Determines whether the group is active.
     *
     * The group with the passed [groupId] is always active. A nested group is active if the
     * parent option has been selected.
     */
    private fun isGroupActive(headerRow: MenuItem2.GroupHeaderMenuItem, groupId: Long, quantities: Map<Long, Int>): Boolean {
        // The parent is the first option that lists this header's group among its own groups;
        // top-level groups have none.
        val parentOptionId = optionsById().values.firstOrNull { option ->
            (option.optionGroups ?: listOf()).map { it.id }.any { it == headerRow.groupId }
        }?.id

        val isNormalGroup = headerRow.groupId == groupId
        val parentIsVisible = parentOptionId != null && (quantities[parentOptionId] ?: 0) > 0

        // Example: a header for group 5 nested under option 12 at quantity 0, while group 3 is
        // edited, gives false; a group with no parent option is always active.
        return if (!isNormalGroup && parentOptionId != null && parentIsVisible.not()) {
            false
        } else {
            true
        }
    }

    /**
     * Generates a flattened list of all nested option groups that will be under the option with
     * passed [optionId].
     */
    private fun nestedOptionGroupsFor(optionId: Long): List<MenuOptionGroup> {
        // An id missing from the helper throws instead of returning an empty list.
        val option = nestedOptionGroupHelper.findOption(optionId) ?: throw Error("unable to find option with id " + optionId.toString())

        // Returns nothing for unselected options, which also stops the recursion below.
        val topLevelGroups = if (quantityOf(optionId) > 0) {
            option.optionGroups ?: emptyList()
        } else {
            emptyList()
        }

        val topLevelOptions = topLevelGroups.flatMap { it.options }

        // Direct groups come first, then the groups under their selected options, found
        // recursively: with A's groups G1 and G2, and X selected in G1, the result is G1, G2, then
        // X's groups.
        return topLevelGroups + topLevelOptions.flatMap {
            val result = nestedOptionGroupsFor(it.id)

            result
        }
    }
}
