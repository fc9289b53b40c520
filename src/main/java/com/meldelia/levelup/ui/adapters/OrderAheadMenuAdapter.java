package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.menu.items.CountItem;
import com.meldelia.levelup.menu.items.LabelItem;
import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.menu.items.MenuOptionGroupItem;
import com.meldelia.levelup.menu.items.MenuOptionItem;
import com.meldelia.levelup.menu.items.MenuOptionsItem;
import com.meldelia.levelup.menu.items.StatusItem;
import com.meldelia.levelup.menu.items.TextItem;
import com.meldelia.levelup.menu.items.ValueItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.order.adapter.FdaCalorieNoticeViewHolder;
import com.meldelia.levelup.ui.order.adapter.ItemViewHolder;
import com.meldelia.levelup.ui.order.adapter.MenuItemImageViewHolder;
import com.meldelia.levelup.ui.order.adapter.MenuItemQuantityViewHolder;
import com.meldelia.levelup.ui.order.adapter.MoreViewHolder;
import com.meldelia.levelup.ui.order.adapter.OptionGroupViewHolder;
import com.meldelia.levelup.ui.order.adapter.OptionMultipleViewHolder;
import com.meldelia.levelup.ui.order.adapter.OptionQuantityViewHolder;
import com.meldelia.levelup.ui.order.adapter.SingleOptionViewHolder;
import com.meldelia.levelup.ui.order.adapter.SpecialInstructionsViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Manages a flat list of items for menu items (and items that are part of menu items in the cart).
 */
public final class OrderAheadMenuAdapter extends RecyclerView.Adapter {

    /**
     * Listens for row clicks.
     */
    public interface RowClickListener {

        /**
         * Respond to row clicks.
         * @param position the position of the clicked on row.
         */
        void onRowClick(int position);
    }

    /**
     * Listens for clicks on groups.
     */
    public interface GroupClickListener {

        /**
         * Respond to group clicks.
         * @param id the clicked item.
         */
        void onGroupClick(long id);
    }

    /**
     * The calorie notice text message.
     */
    protected final String calorieNotice;

    /**
     * The quantity label string.
     */
    protected final String quantityHeader;

    /**
     * The special instructions label string.
     */
    protected final String instructionsHeader;

    /**
     * The group selected.
     */
    protected Long selectedGroupId;

    /**
     * Whether the option rows of a group are limited to the first six.
     */
    protected boolean groupExpanded;

    /**
     * The cart item to manage.
     */
    protected OrderAheadCartItem cartItem;

    /**
     * The selection map.
     */
    protected final CartSelections selections;

    /**
     * The menu item to manage of the above cart item.
     */
    protected final MenuItem menuItem;

    /**
     * The current configured rows (flat).
     */
    protected final List<ListItem> rows = new LinkedList<>();

    /**
     * The current single selection view holders.
     */
    protected final Map<Long, SingleOptionViewHolder> viewStates = new ArrayMap<>();

    /**
     * Whether calorie display is enabled.
     */
    protected final boolean calorieDisplayEnabled;

    /**
     * Create an adapter that manages the view of an {@link OrderAheadCartItem}.
     *
     * @param context the context used to get the resources.
     * @param menuItem the menu item that holds the modifiable options.
     * @param cartItem the top level / parent cart item to manage.
     * @param selectedGroup the initially selected group.
     * @param isExpanded whether the group is expanded.
     * @param selections the selection map shared between the other adapters.
     * @param calories the calories of the item, shown in its header.
     */
    public OrderAheadMenuAdapter(final Context context, final MenuItem menuItem,
            final OrderAheadCartItem cartItem, final Long selectedGroup, final boolean isExpanded,
            final CartSelections selections, final int calories) {
        this.cartItem = cartItem;
        calorieDisplayEnabled = context.getResources()
                .getBoolean(R.bool.levelup_is_order_ahead_calorie_display_enabled);
        calorieNotice = context.getString(R.string.levelup_fda_calorie_notice);
        selectedGroupId = selectedGroup;
        groupExpanded = isExpanded;
        this.selections = selections;
        this.menuItem = menuItem;
        quantityHeader = context.getResources().getString(
                R.string.levelup_order_ahead_quantity_header);
        instructionsHeader = context.getResources().getString(
                R.string.levelup_order_ahead_special_instructions_header);

        // Runs last because it reads every field set above: the header strings, calorie flag, cart
        // item, selections, selected group and visibility limit.
        populateRows(menuItem, calories);
    }

    /**
     * Create an adapter that manages the view of an {@link OrderAheadCartItem}.
     *
     * @param context the context used to get the resources.
     * @param menuItem the menu item that holds the modifiable options.
     * @param cartItem the top level / parent cart item to manage.
     * @param selections the selection map shared between the other adapters.
     * @param calories the calories of the item, shown in its header.
     */
    public OrderAheadMenuAdapter(final Context context, final MenuItem menuItem,
            final OrderAheadCartItem cartItem, final CartSelections selections,
            final int calories) {
        // Starts with the first option group selected and limited to six visible options. The
        // group is null when the item has none.
        this(context, menuItem, cartItem, getFirstOptionGroupId(menuItem), true, selections,
                calories);
    }

    /**
     * @param item the item to process.
     * @return the first option group or null.
     */
    private static Long getFirstOptionGroupId(final MenuItem item) {
        if (item.getOptionGroups().isEmpty()) {
            return null;
        } else {
            final MenuOptionGroup group = item.getOptionGroups().get(0);
            // A null first group means no selection rather than an exception.
            return group != null ? group.getId() : null;
        }
    }

    /**
     * @return the option groups from the currently managed menu item.
     */
    public final List<MenuOptionGroup> getOptionGroups() {
        final List<MenuOptionGroup> groups = new ArrayList<>();
        // Built from rows, so groups nested under selected options are included, in display order.
        for (ListItem item : rows) {
            if (item instanceof MenuOptionGroupItem) {
                groups.add(((MenuOptionGroupItem) item).group);
            }
        }
        return groups;
    }

    /**
     * @param id the ID of the option group.
     * @return the position of the group or throw an exception.
     */
    public final int getGroupPosition(final long id) {
        for (int x = 0; x < rows.size(); x++) {
            final ListItem item = rows.get(x);
            // The type check is needed because option rows are created with their group's ID.
            // Calling rows.get on a LinkedList walks the list, so this loop is quadratic in the
            // row count.
            if (item.getId() == id && item instanceof MenuOptionGroupItem) {
                return x;
            }
        }
        // An unknown ID throws instead of returning a position.
        throw new IllegalArgumentException("Unknown option group ID: " + id);
    }

    /**
     * Get the selected group ID.
     *
     * @return the selected group ID (this can be null).
     */
    public final Long getSelectedGroupId() {
        return selectedGroupId;
    }

    /**
     * @return whether the adapter is in the expanded mode.
     */
    public final boolean isExpanded() {
        return groupExpanded;
    }

    /**
     * Update the cart item and notify observers.
     *
     * @param item the new cart item value.
     * @param calories the calories of the item, shown in its header.
     */
    public final void updateCartItem(final OrderAheadCartItem item, final int calories) {
        cartItem = item;
        // The whole row list is rebuilt, keeping the current selected group and visibility limit.
        populateRows(menuItem, calories);
    }

    @Override
    public final int getItemViewType(final int position) {
        return rows.get(position).type;
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
            final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.bind(rows.get(position), position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
            final int viewType) {
        // These numbers must match the ListItem type values. Types 2, 3 and 4 come from
        // getOptionGroupViewType, and 8 comes from addCalorieNotice.
        switch (viewType) {
            case 0:
                return new MenuItemImageViewHolder(parent);
            case 1:
                return new OptionGroupViewHolder(parent, selections, this::toggleGroup);
            case 2:
                return new OptionMultipleViewHolder(parent, selections);
            case 3:
                return new OptionQuantityViewHolder(parent, selections);
            case 4:
                return new SingleOptionViewHolder(parent, selections, viewStates);
            case 5:
                return new SpecialInstructionsViewHolder(parent, selections);
            case 6:
                return new MenuItemQuantityViewHolder(parent, selections);
            case 7:
                return new MoreViewHolder(parent, this::expandMoreOptions);
            case 8:
                return new FdaCalorieNoticeViewHolder(parent);
            default:
                throw new IllegalStateException("Invalid ViewType: " + viewType);
        }
    }

    /**
     * Replace the "more options" row at the given position with a row for each of its options.
     *
     * @param position the position of the clicked row.
     */
    final void expandMoreOptions(final int position) {
        // The six-option limit is lifted before the row check. Later group expansions show every
        // option until toggleGroup restores the limit.
        groupExpanded = false;
        final ListItem row = rows.get(position);
        if (!(row instanceof MenuOptionsItem)) {
            return;
        }
        final MenuOptionsItem moreItem = (MenuOptionsItem) row;
        final List<ListItem> optionRows = new ArrayList<>();
        for (final MenuOption option : moreItem.options) {
            // The new rows reuse the hidden options' view type and group ID, matching the six
            // already shown.
            optionRows.add(new MenuOptionItem(moreItem.maxOptions, option, moreItem.groupId));
        }
        // rows is changed before each of the following calls, so the row count stays in step at
        // every step.
        rows.remove(position);
        notifyItemRangeRemoved(position, 1);
        rows.addAll(position, optionRows);
        notifyItemRangeInserted(position, moreItem.options.size());
    }

    /**
     * Initialize the row list with an item that reflects the cart item.
     *
     * @param item the menu item to manage.
     * @param calories the calories of the item, shown in its header.
     */
    private void populateRows(final MenuItem item,
                              final int calories) {
        // Rows go in this order: header, option groups, instructions, quantity, calorie notice.
        // toggleGroup relies on non-option rows following the last group.
        rows.clear();

        addItemHeader(item, calories);
        addOptionGroups(item);

        if (item.allowsSpecialInstructions()) {
            addInstructionsRow(item);
        }

        addQuantityRow();

        if (calorieDisplayEnabled) {
            addCalorieNotice();
        }

        // If the group has been pre-selected, process it now that they've been added.
        if (selectedGroupId != null) {
            // Options can only be inserted once the group rows exist. An ID not among them throws.
            expandGroup(selectedGroupId);
        }

        notifyDataSetChanged();
    }

    /**
     * Add the menu item header.
     *
     * @param item the menu item to add.
     * @param calories the calories of the item, shown in its header.
     */
    private void addItemHeader(final MenuItem item,
            final int calories) {

        rows.add(new LabelItem(calories, item.getDescription(), item.getImageUrl()));
    }

    /**
     * Convenience method to encapsulate safe row insert semantics.
     *
     * @param position the position to insert.
     * @param row the row to insert.
     */
    private void insertRow(final int position, final ListItem row) {
        // List.add(index, row) throws for an index past the end, so such positions append instead.
        if (position >= rows.size()) {
            rows.add(row);
        } else {
            rows.add(position, row);
        }
    }

    /**
     * Create view items for each option group of the given item.
     *
     * @param item the item to add the option groups for.
     */
    private void addOptionGroups(final MenuItem item) {
        for (final MenuOptionGroup group : item.getOptionGroups()) {
            addOptionGroup(group);
        }
    }

    /**
     * Create view items for the given group and the groups of its selected options.
     *
     * @param group the group to add the child items for.
     */
    private void addOptionGroup(final MenuOptionGroup group) {
        final MenuOptionGroupItem item = new MenuOptionGroupItem(group);
        // Groups of selected options follow their parent row depth-first. Example: group A, then
        // the groups nested under a selected option of A, then group B.
        rows.add(item);

        // Does any of the children specify option groups that were part of the order?
        for (final MenuOption option : item.group.getOptions()) {
            if (selections.isOptionSelected(option.getId())) {
                final List<MenuOptionGroup> optionGroups = option.getOptionGroups();
                // An option with no nested groups may return null.
                if (optionGroups != null) {
                    for (int x = 0; x < optionGroups.size(); x++) {
                        addOptionGroup(optionGroups.get(x));
                    }
                }
            }
        }
    }

    /**
     * Add the calorie notice item.
     */
    private void addCalorieNotice() {
        rows.add(new ValueItem(8, calorieNotice));
    }

    /**
     * Add the quantity setter.
     */
    private void addQuantityRow() {
        rows.add(new TextItem(quantityHeader));
        // The label row always comes directly before the count row.
        rows.add(new CountItem(cartItem.getQuantity()));
    }

    /**
     * Add the special instruction setter.
     *
     * @param item the menu item to add.
     */
    private void addInstructionsRow(final MenuItem item) {
        rows.add(new TextItem(instructionsHeader));
        rows.add(new StatusItem(cartItem.getSpecialInstructions(),
                item.getSpecialInstructionsCharacterLimit()));
    }

    /**
     * Expand the given group.
     *
     * @param id the ID of the group to expand.
     */
    private void expandGroup(final long id) {
        MenuOptionGroupItem group = findOptionGroup(id);
        // The same instance is marked selected and then located; indexOf finds it.
        group.selected = true;
        int groupPosition = rows.indexOf(group);
        int optionPosition = groupPosition + 1;
        // Option rows go directly below the group row.
        int added = addOptionRows(optionPosition, group);
        notifyItemChanged(groupPosition);
        notifyItemRangeInserted(optionPosition, added);
    }

    /**
     * Find the option group or throw an exception.
     *
     * @param id the ID to find.
     * @return the menu option or an exception.
     */
    private MenuOptionGroupItem findOptionGroup(final long id) {
        for (final ListItem item : rows) {
            if (item instanceof MenuOptionGroupItem && item.getId() == id) {
                return (MenuOptionGroupItem) item;
            }
        }
        throw new IllegalArgumentException("No option group for ID: " + id);
    }

    /**
     * Create and insert options into rows.  The child items all have the same ID as their parent
     * group so that when we toggle them, we don't lose track of that scope.
     *
     * @param position the position to insert at (start position).
     * @param groupItem the group to add as a child.
     * @return number of rows added.
     */
    private int addOptionRows(
            final int position,
            final MenuOptionGroupItem groupItem) {
        final long id = groupItem.group.getId();
        final MenuOptionGroup group = groupItem.group;
        final List<MenuOption> options = group.getOptions();
        final int count = getVisibleOptionCount(options);
        final int type = getOptionGroupViewType(group, options);
        boolean hasMoreOptions = false;

        for (int x = 0; x < count; x++) {
            MenuOption option = options.get(x);
            // Example: a limited group with 9 options adds 6 option rows plus a "more options" row
            // holding the last 3, and returns 7.
            insertRow(position + x, new MenuOptionItem(type, option, id));
        }
        hasMoreOptions = options.size() > count;

        // If necessary, add a "more options" row.
        if (hasMoreOptions) {
            // Reached only when count is 6, so position + 6 is the slot right after the last
            // visible option. The subList is a view of the group's options.
            insertRow(position + 6,
                    new MenuOptionsItem(options.subList(6,
                            options.size()), id, type));
        }
        return count + (hasMoreOptions ? 1 : 0);
    }

    /**
     * Determine the correct view type for the option group.
     * <p />
     * Select-one groups, groups whose first option allows a quantity above one, and all other
     * groups each use their own view type.
     *
     * @param group the group being added.
     * @param options the options of the group.
     * @return the view type for the option.
     */
    private static int getOptionGroupViewType(
            final MenuOptionGroup group,
            final List<MenuOption> options) {
        if (group.isSelectOne()) {
            // Select-one wins over the quantity check.
            return 4;
        }

        final MenuOption firstOption;
        if (!options.isEmpty()) {
            firstOption = options.get(0);
        } else {
            // A group with no options falls through to type 2.
            firstOption = null;
        }

        // Only the first option's maximum quantity decides the view type for the whole group.
        if (firstOption != null && firstOption.getMaximumQuantity() > 1) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Based on expanded status of the manager, return the number of options that are visible.
     *
     * @param options the available options of a group.
     * @return the options that are visible.
     **/
    private int getVisibleOptionCount(final List<MenuOption> options) {
        final int maxForState;

        if (groupExpanded) {
            maxForState = 6;
        } else {
            // No limit once expandMoreOptions has cleared the flag.
            maxForState = Integer.MAX_VALUE;
        }

        return Math.min(maxForState, options.size());
    }

    /**
     * Toggle the group identified by the given id.
     *
     * @param groupId the ID of the group to toggle.
     */
    public final void toggleGroup(final long groupId) {

        // Collapse the currently expanded group.
        if (selectedGroupId != null) {
            long groupCleared = selectedGroupId;
            // Closing a group restores the six-option limit for the next expansion.
            groupExpanded = true;

            MenuOptionGroupItem group = findOptionGroup(groupCleared);
            group.selected = false;

            int groupPosition = rows.indexOf(group);

            int optionStartPosition = groupPosition + 1;

            // Find the end of the option rows that follow the group; the quantity rows always
            // come after them, so this stops before the end of the list.
            int optionEndPosition;
            // Stops at the first row that is neither an option nor a "more options" row. A
            // following group row or the quantity label ends the scan, so it never runs past the
            // list.
            for (optionEndPosition = optionStartPosition;
                 rows.get(optionEndPosition) instanceof MenuOptionItem ||
                    rows.get(optionEndPosition) instanceof MenuOptionsItem;
                    optionEndPosition++) {
            }

            rows.subList(optionStartPosition, optionEndPosition).clear();
            notifyItemChanged(groupPosition);
            // Removed count example: a group at 2 with options in 3..8 gives an end of 9 and (9 -
            // 1) - 2 = 6 rows.
            notifyItemRangeRemoved(optionStartPosition, (optionEndPosition - 1) - groupPosition);
        }

        // If the item group is the same as the expanded section, close it.
        if (selectedGroupId != null && selectedGroupId == groupId) {
            // selectedGroupId is unboxed for the comparison, and the null check keeps that from
            // throwing. Tapping the open group only closes it and leaves nothing selected.
            selectedGroupId = null;

            // If they're different, then expand the new one.
        } else {
            expandGroup(groupId);
            // Set after expandGroup, so an unknown ID that makes it throw leaves no group
            // selected.
            selectedGroupId = groupId;
        }
    }
}
