/*
 * Tracks which options of one menu item are chosen and in what quantity, starting from the menu's
 * defaults. The constructor fills selectedQuantities from default option IDs. setOptionQuantity
 * then adds, updates or removes entries, cascading selection to sub-group defaults and deselection
 * to every option beneath. findOption resolves IDs against the item's nested option groups, and
 * getPriceForQuantity prices the current selection with MenuItemPriceCalculator. The map is one
 * live object shared with callers through the public field and its getter, and it also drives
 * equals and hashCode.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.util.MenuItemPriceCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents all the selected options for a menu item.
 * <p>
 * When an option is selected, all of its default options and their default options, recursively,
 * are also selected.
 */
public final class MenuItemOptionState {

    /** The menu item. */
    private final MenuItem menuItem;

    /**
     * A map of {@link MenuOption} IDs for all selected options to quantities.
     */
    public final Map<Long, Integer> selectedQuantities;

    /**
     * A map of {@link MenuOption} IDs to each option.
     */
    private final Map<Long, MenuOption> optionsById;

    /**
     * Constructor.
     *
     * @param pMenuItem The {@link MenuItem}.
     */
    public MenuItemOptionState(@NonNull final MenuItem pMenuItem) {

        // menuItem must be assigned first, because computeDefaultQuantities and indexOptions both
        // read it.
        menuItem = pMenuItem;
        selectedQuantities = computeDefaultQuantities();
        optionsById = new HashMap<>();

        indexOptions();
    }

    @NonNull
    public final MenuItem getMenuItem() {
        return menuItem;
    }

    public final long getMenuItemId() {
        return menuItem.getId();
    }

    @NonNull
    public final List<MenuOptionGroup> getNestedOptionGroups() {
        return menuItem.getNestedOptionGroups();
    }

    @NonNull
    public final List<MenuOptionGroup> getOptionGroups() {
        return menuItem.getOptionGroups();
    }

    /**
     * Returns the live map, not a copy; changes made through it change this state and its hash
     * code.
     */
    @NonNull
    public final Map<Long, Integer> getSelectedOptionIdsToQuantities() {
        return selectedQuantities;
    }

    /**
     * Builds a fresh calculator on each call from the current selections; pQuantity is the number
     * of items, and only the amount of the resulting price is returned.
     */
    public final long getPriceForQuantity(final int pQuantity) {
        return new MenuItemPriceCalculator(menuItem)
                .calculatePrice(selectedQuantities, pQuantity).getAmount();
    }

    public final boolean isOptionSelected(final long pOptionId) {
        return selectedQuantities.keySet().contains(pOptionId);
    }

    public final void setOptionQuantity(final long pOptionId, final int pQuantity) {

        final Integer currentQuantity = selectedQuantities.get(pOptionId);

        // A zero quantity removes the option and, recursively, every option in its sub-groups.
        if (pQuantity == 0) {
            deselectOption(pOptionId);
            return;
        }

        // Only a newly selected option pulls in its defaults. Changing the quantity of one already
        // selected leaves its sub-options as they are, and any nonzero quantity is stored as
        // given.
        if (currentQuantity == null) {
            selectOptionWithDefaults(pOptionId, pQuantity);
        } else {
            selectedQuantities.put(pOptionId, pQuantity);
        }
    }

    /**
     * Load persisted options to the option state from a persisted cart item.
     *
     * @param pCartItem Must have equivalent menu item ID to this object
     */
    public final void loadFromCartItem(@NonNull final OrderAheadCartItem pCartItem) {
        // Replaces the contents rather than the map itself, since the field is final and shared.
        // No defaults are applied, so the state matches the cart item exactly.
        selectedQuantities.clear();
        selectedQuantities.putAll(pCartItem.getOptionIdsToQuantities());
    }

    /**
     * Each default of the selected option is added at quantity 1, then its own defaults, to any
     * depth. An ID that findOption cannot resolve is still stored but pulls in nothing.
     */
    private void selectOptionWithDefaults(final long pOptionId, final int pQuantity) {
        selectedQuantities.put(pOptionId, pQuantity);

        final MenuOption option = findOption(pOptionId);

        if (option != null && option.getOptionGroups() != null) {
            for (final MenuOptionGroup newGroup : option.getOptionGroups()) {
                for (final long defaultId : newGroup.getDefaultOptionIds()) {
                    selectOptionWithDefaults(defaultId, 1);
                }
            }
        }
    }

    @NonNull
    private Map<Long, Integer> computeDefaultQuantities() {
        // Gathers default IDs from every nested group, then keeps only those reachable from the
        // top-level groups through chains of default options.
        final List<Long> defaultOptionIds =
                new ArrayList<>();

        for (final MenuOptionGroup nestedGroup : menuItem
                .getNestedOptionGroups()) {
            defaultOptionIds.addAll(nestedGroup.getDefaultOptionIds());
        }

        return collectDefaultQuantities(menuItem.getOptionGroups(), defaultOptionIds);
    }

    /**
     * A default option gets quantity 1, and only then are its sub-groups searched. Example: a
     * top-level default A with a sub-group whose default is B gives {A:1, B:1}. If A is not a
     * default, B is never reached even though its ID is in the list.
     */
    @NonNull
    private Map<Long, Integer> collectDefaultQuantities(
            @NonNull final List<MenuOptionGroup> pNestedOptionGroups,
            @NonNull final List<Long> pDefaultOptionIds
    ) {
        final Map<Long, Integer> defaultQuantities = new HashMap<>();

        for (final MenuOptionGroup topLevelGroup : pNestedOptionGroups) {
            for (final MenuOption option : topLevelGroup.getOptions()) {
                if (pDefaultOptionIds.contains(option.getId())) {
                    defaultQuantities.put(option.getId(), 1);
                    if (option.getOptionGroups() != null) {
                        defaultQuantities.putAll(collectDefaultQuantities(
                                option.getOptionGroups(), pDefaultOptionIds));
                    }
                }
            }
        }

        return defaultQuantities;
    }

    /**
     * Index {@link #optionsById} from {@link #menuItem}.
     */
    private void indexOptions() {
        // Only options in the nested option groups are indexed; a later option with the same ID
        // overwrites an earlier one.
        for (final MenuOptionGroup nestedGroup : menuItem.getNestedOptionGroups()) {
            for (final MenuOption option : nestedGroup.getOptions()) {
                optionsById.put(option.getId(), option);
            }
        }
    }

    @Nullable
    public final MenuOption findOption(final long pOptionId) {
        // Scans the nested option groups in order and returns the first option with the ID, or
        // null when none matches.
        for (final MenuOptionGroup nestedGroup : menuItem.getNestedOptionGroups()) {
            for (final MenuOption option : nestedGroup.getOptions()) {
                if (option.getId() == pOptionId) {
                    return option;
                }
            }
        }
        return null;
    }

    private void deselectOption(final long pOptionId) {
        // Removes the option first, then recurses into all options of its sub-groups whether or
        // not they were selected; removing an absent ID has no effect.
        selectedQuantities.remove(pOptionId);

        final MenuOption menuOption = findOption(pOptionId);

        if (menuOption != null && menuOption.getOptionGroups() != null) {
            for (final MenuOptionGroup optionGroup : menuOption.getOptionGroups()) {
                for (final MenuOption option : optionGroup.getOptions()) {
                    deselectOption(option.getId());
                }
            }
        }
    }

    @Override
    public final boolean equals(@Nullable final Object pObj) {
        // Equality compares the menu item and the selected option quantities.
        return pObj != null && pObj.getClass() == MenuItemOptionState.class
                && menuItem.equals(((MenuItemOptionState) pObj).menuItem)
                && selectedQuantities.equals(((MenuItemOptionState) pObj).selectedQuantities);
    }

    @Override
    public final int hashCode() {
        // Sums the hashes of the same two fields equals compares, so the hash changes whenever the
        // selection changes.
        return menuItem.hashCode() + selectedQuantities.hashCode();
    }
}
