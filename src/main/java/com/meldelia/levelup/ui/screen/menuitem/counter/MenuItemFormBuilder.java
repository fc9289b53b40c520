/*
 * Turns a menu item's data into the full list of form rows and a priced form state. applyTo adds
 * each selected option's price times its quantity to the base price. It then builds a banner row,
 * rows for every option group from the selection helper, an optional instructions row and a
 * counter row last. addGroupRows emits a group header, then the group's option rows when expanded,
 * then recurses into the child groups of selected options, so rows come out depth-first.
 * Quantities for pricing and for option rows come from one map fetched from the selection helper
 * in the constructor.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.campaign.CalorieCalculator;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.screen.checkout.Amount;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.FormStatus;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemData;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterable;

public final class MenuItemFormBuilder extends FormChange {

    private final MenuItem menuItem;
    private final MenuItemData menuItemData;
    private final MenuItemFormatter formatter;

    private final MenuItemOptionState nestedOptionHelper;

    /**
     * Option id to chosen quantity; an id missing from the map is read as quantity zero wherever
     * this map is consulted.
     */
    private final Map<Long, Integer> optionQuantities;

    /**
     * Appends to rows in place: the header first, then the option rows if expanded, then the rows
     * of each group nested under a selected option, recursing until a selected option has no child
     * groups.
     */
    private final void addGroupRows(final ArrayList rows,
            final MenuOptionGroup group,
            final boolean expanded,
            final Map<Long, Integer> quantities) {
        final List<MenuOption> groupOptions = group.getOptions();
        // The header row carries whether the group's quantities are valid and a summary of them,
        // both computed from the same quantities map the option rows use.
        final MenuItem2 groupRow = buildGroupRow(group,
                expanded,
                isSelectionValid(group, quantities),
                summarizeSelection(group, quantities),
                formatter);
        rows.add(groupRow);

        List childRows;
        if (expanded) {
            final Collection optionRows =
                    new ArrayList(CollectionsKt.collectionSizeOrDefault(groupOptions, 10));

            for (final MenuOption option : groupOptions) {
                // A missing entry becomes 0, so unselected options still get a row, showing zero.
                final Integer quantity = quantities.get(option.getId());
                optionRows.add(buildOptionRow(option, group, this.formatter,
                        quantity != null ? quantity : 0));
            }

            childRows = (List) optionRows;
            rows.addAll(childRows);
        }

        final List<MenuOption> selectedOptions = new ArrayList<>();

        for (final MenuOption option : groupOptions) {
            // Which options count as selected for the recursion is asked of the helper, not taken
            // from the quantities map.
            if (nestedOptionHelper.isOptionSelected(option.getId())) {
                selectedOptions.add(option);
            }
        }

        final List<List<MenuOptionGroup>> nestedGroupLists =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedOptions, 10));

        for (final MenuOption selectedOption : selectedOptions) {
            // An option whose child groups are null contributes an empty list, so flatten simply
            // skips it.
            final List<MenuOptionGroup> selectedOptionGroups = selectedOption.getOptionGroups() != null
                    ? selectedOption.getOptionGroups() : (List) EmptyList.INSTANCE;
            nestedGroupLists.add(selectedOptionGroups);
        }

        // Groups nested under the selected options are added collapsed.
        final List<MenuOptionGroup> nestedGroups = CollectionsKt.flatten(nestedGroupLists);

        for (final MenuOptionGroup nestedGroup : nestedGroups) {
            this.addGroupRows(rows, nestedGroup, false, quantities);
        }
    }

    @Override
    public final FormState applyTo(final FormState formState) {
        MonetaryValue price = this.menuItem.getPriceAmount();
        final long itemPrice = price.getAmount();
        // Pricing covers the options of the groups returned here, one level deep: the options' own
        // child groups are not walked by this loop.
        final List<MenuOptionGroup> nestedOptionGroups = this.menuItem.getNestedOptionGroups();
        final Map<Long, Integer> quantities = this.optionQuantities;

        final List<List<MenuOption>> groupOptionLists =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nestedOptionGroups, 10));

        for (final MenuOptionGroup nestedOptionGroup : nestedOptionGroups) {
            final List<MenuOption> groupOptions = nestedOptionGroup.getOptions();
            groupOptionLists.add(groupOptions);
        }

        final List<MenuOption> allOptions = CollectionsKt.flatten(groupOptionLists);
        final List<MenuOption> selectedOptionIds = new ArrayList<>();

        for (final MenuOption option : allOptions) {
            final Integer selectedQuantity = quantities.get(option.getId());
            // A null or zero quantity means the option is not selected and adds nothing to the
            // price.
            final boolean isSelected = (selectedQuantity == null ? 0 : selectedQuantity) > 0;

            if (isSelected) {
                selectedOptionIds.add(option);
            }
        }

        int optionPrice = 0;

        for (final MenuOption selectedOption : selectedOptionIds) {
            final Integer storedQuantity = quantities.get(selectedOption.getId());
            final int optionQuantity = storedQuantity == null ? 0 : storedQuantity;
            final MonetaryValue optionPriceAmount = selectedOption.getPriceAmount();
            // Example: base 500, option A priced 75 with quantity 2, option B priced 40 with
            // quantity 0; B was filtered out above, so optionPrice is 150 and newTotal is 650. The
            // amount is cast to int before multiplying.
            optionPrice += optionQuantity * (int) optionPriceAmount.getAmount();
        }

        final long newTotal = itemPrice + optionPrice;
        final ArrayList rows = new ArrayList();

        // The banner calories come from CalorieCalculator, for the selected options times
        // menuItemData.quantity.
        final int calories = CalorieCalculator.calculateCalories(this.menuItemData.menuItem,
                this.menuItemData.nestedOptionSelectionHelper.getSelectedOptionIdsToQuantities(),
                this.menuItemData.quantity);
        rows.add(new MenuItem2.BannerMenuItem(this.menuItem.getImageUrl(),
                this.menuItem.getDescription(), this.formatter.formatCalories(calories)));

        final List<MenuOptionGroup> optionGroupsList =
                this.menuItemData.nestedOptionSelectionHelper.getOptionGroups();
        // Pairs each group with its position, so the loop can tell the first group from the rest.
        final Iterable<IndexedValue<? extends MenuOptionGroup>> indexedGroups =
                new IndexingIterable<MenuOptionGroup>(() -> optionGroupsList.iterator());

        for (final IndexedValue<? extends MenuOptionGroup> indexedGroup : indexedGroups) {
            final MenuOptionGroup group = indexedGroup.getValue();
            // Only the first option group starts expanded.
            final boolean expanded = indexedGroup.getIndex() == 0;
            final Map<Long, Integer> groupQuantities = this.optionQuantities;
            this.addGroupRows(rows, group, expanded, groupQuantities);
        }

        // When present, the instructions row starts from the text already stored in the item data
        // and is bounded by the item's character limit.
        if ((this.menuItemData.menuItem).allowsSpecialInstructions()) {
            rows.add(new MenuItem2.InstructionsMenuItem(this.menuItemData.instructions,
                    this.menuItem.getSpecialInstructionsCharacterLimit()));
        }

        // Added after any instructions row, so the counter is always the last row.
        rows.add(new MenuItem2.CounterMenuItem());
        final String name = this.menuItem.getName();
        // The total goes in both as the raw amount and as formatted text; the status passed here
        // is Failed.
        return FormState.create(rows, this.nestedOptionHelper, name,
                new Amount(newTotal, this.formatter.formatPrice(newTotal)),
                (FormStatus) FormStatus.Failed.instance);
    }

    /**
     * Reads the menu item and selection helper out of the data once; the quantity map is also
     * fetched here, so each later applyTo uses that same map.
     */
    public MenuItemFormBuilder(final MenuItemData menuItemData,
            final MenuItemFormatter formatter) {
        this.menuItemData = menuItemData;
        this.formatter = formatter;
        this.menuItem = this.menuItemData.menuItem;
        this.nestedOptionHelper = this.menuItemData.nestedOptionSelectionHelper;
        this.optionQuantities = this.nestedOptionHelper.getSelectedOptionIdsToQuantities();
    }
}
