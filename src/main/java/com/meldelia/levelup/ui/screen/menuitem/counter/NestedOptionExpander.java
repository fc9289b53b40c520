/*
 * Expands one nested option group in an existing form: it builds rows for that group's options
 * from the seventh onward and splices them in where the group's show-more row stood. The group is
 * found by groupId among the selection helper's nested groups. applyTo takes that helper from the
 * incoming form state first, and the new rows read their quantities from it too. All other rows
 * keep their order, and the result is a copy of the state with only the row list replaced.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Update the form by replacing the show-more row of a nested option group with the rows of the
 * group's remaining options.
 */
public final class NestedOptionExpander extends FormChange {

    public static final Companion Companion;

    private final MenuItemFormatter formatter;
    /**
     * Matched both against a show-more row's optionGroupId and against the ids of the helper's
     * nested groups.
     */
    private final long groupId;
    /**
     * Reset from the incoming form state at the start of each applyTo; originalNestedOptionGroup
     * reads it, so it must be set before that call.
     */
    private MenuItemOptionState nestedOptionHelper;

    @Override
    public final FormState applyTo(final FormState formState) {
        //noinspection ConstantConditions
        nestedOptionHelper = formState.nestedOptionHelper;

        // A mutable copy, so the incoming state's own list is not changed by the remove and insert
        // below.
        final List fields = CollectionsKt.toMutableList((Collection) formState.fields);

        final MenuOptionGroup nestedOptionGroup = originalNestedOptionGroup();
        // The options after the first six.
        final Iterable<MenuOption> remainingOptions = nestedOptionGroup.getOptions().subList(6,
                nestedOptionGroup.getOptions().size());

        final Collection arrayList =
                new ArrayList(CollectionsKt.collectionSizeOrDefault(remainingOptions, 10));
        for (final MenuOption menuItemOption : remainingOptions) {
            final Integer quantity =
                    nestedOptionHelper.getSelectedOptionIdsToQuantities().get(menuItemOption.getId());
            // A missing quantity renders the row as zero.
            arrayList.add(buildOptionRow(menuItemOption,
                    nestedOptionGroup, this.formatter,
                    quantity != null ? quantity : 0));
        }

        final List row = (List) arrayList;
        final Iterator fieldIterator = formState.fields.iterator();
        int index = 0;
        int showMoreIndex = -1;
        // Scans the original rows for the first show-more row whose optionGroupId equals groupId;
        // only that row is replaced.
        while (true) {
            if (!fieldIterator.hasNext()) {
                break;
            }

            final MenuItem2 field = (MenuItem2) fieldIterator.next();
            final boolean isGroupShowMoreRow = field instanceof MenuItem2.ShowMoreMenuItem
                    && ((MenuItem2.ShowMoreMenuItem) field).optionGroupId == groupId;
            if (isGroupShowMoreRow) {
                showMoreIndex = index;
                break;
            }

            ++index;
        }

        fields.remove(showMoreIndex);
        // Inserting at the removed row's index puts the new option rows exactly where the
        // show-more row was, ahead of whatever followed it.
        fields.addAll(showMoreIndex, row);
        return
                FormState.copy(formState, fields, null, null, null, null, 30);
    }

    /**
     * Linear search by id; group ends null only when the list runs out without a match, and that
     * case is raised as an Error naming the id.
     */
    private MenuOptionGroup originalNestedOptionGroup() {
        final List<MenuOptionGroup> nestedOptionGroups = nestedOptionHelper.getNestedOptionGroups();
        final Iterator<MenuOptionGroup> iterator = nestedOptionGroups.iterator();

        MenuOptionGroup group;
        do {
            if (!iterator.hasNext()) {
                group = null;
                break;
            }

            group = iterator.next();
        } while (group.getId() != groupId);

        if (group == null) {
            throw new Error(
                    "Unable to find group id " + groupId + " in nested option groups");
        }

        return group;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    public NestedOptionExpander(final long groupId,
            final MenuItemFormatter formatter) {
        super();
        this.groupId = groupId;
        this.formatter = formatter;
    }

    static {
        Companion = new Companion((byte) 0);
    }
}
