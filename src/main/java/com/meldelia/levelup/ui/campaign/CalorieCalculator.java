package com.meldelia.levelup.ui.campaign;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utility class to encapsulate business logic for calculating calories for order ahead menus.
 * Includes methods for calculating the calories for a menu item (with all selected options),
 * calories for a list of selected menu options, or calories for a quantity of menu items with
 * options.
 */
public final class CalorieCalculator {

    /**
     * Calculates the calories of a menu item with its selected options, multiplied by the
     * quantity and rounded with {@link #roundCalories(int)}.
     *
     * @param menuItem {@link MenuItem} menu item that calories are being calculated for.
     * @param selectedOptions {@link Map} of {@link MenuOption} id's and their quantity, or selected
     *        status, as chosen by the user in the provided {@link MenuItem}.
     * @param quantity Quantity of the provided {@link MenuItem}.
     * @return int number of calories for a {@link MenuItem} with selected options, multiplied by
     *         the quantity.
     */
    public static int calculateCalories(
            final MenuItem menuItem, final Map<Long, Integer> selectedOptions, final int quantity) {
        // Base item calories plus each selected option counted once. Option quantities in the map
        // do not multiply option calories.
        final int calories =
                getItemCalories(menuItem) + getSelectedOptionCalories(menuItem, selectedOptions);
        // Rounds after multiplying, not per unit. For example, 23 calories times 3 is 69, which
        // rounds to 70, whereas rounding first would give 25 times 3, or 75.
        return roundCalories(calories * quantity);
    }

    /**
     * Gather the calories for a given item without any option selection modifier added.
     *
     * @param menuItem {@link MenuItem} to calculate calories of.
     * @return int number of calories excluding user selected options.
     */
    public static int getItemCalories(final MenuItem menuItem) {
        int calories = 0;
        // An item with no nutrition or no calorie value counts as 0 rather than failing.
        if (menuItem.getNutrition() != null && menuItem.getNutrition().getCalories() != null) {
            calories = menuItem.getNutrition().getCalories().intValue();
        }
        return calories;
    }

    /**
     * Get the calories for a specific {@link MenuOption}.
     *
     * @param menuOption {@link MenuOption} to get the calorie count for.
     * @return int calorie count, or 0 if the option has none.
     */
    private static int getOptionCalories(final MenuOption menuOption) {
        int calories = 0;
        // Options without nutrition data contribute 0.
        if (menuOption.getNutrition() != null && menuOption.getNutrition().getCalories() != null) {
            calories = menuOption.getNutrition().getCalories().intValue();
        }
        return calories;
    }

    /**
     * Gather up the nested {@link MenuOption} for a given {@link MenuItem} by iterating across the
     * {@link MenuOptionGroup} in that parent {@link MenuItem}.
     *
     * @param menuItem {@link MenuItem} to find nested options for.
     * @return {@link List} of nested {@link MenuOption}
     */
    private static List<MenuOption> getNestedOptions(final MenuItem menuItem) {
        final List<MenuOption> menuOptions = new ArrayList<MenuOption>();
        // Options from all groups are flattened in group order. An option listed in two groups
        // appears twice and is counted twice.
        for (final MenuOptionGroup menuOptionGroup : menuItem.getNestedOptionGroups()) {
            menuOptions.addAll(menuOptionGroup.getOptions());
        }
        return menuOptions;
    }

    /**
     * Adds up calories for all selected options related to a given {@link MenuItem} currently
     * selected by the user. An option counts as selected if its id is a key of the {@link Map}.
     *
     * @param menuItem {@link MenuItem} that the options are attached to.
     * @param selectedOptions {@link Map} of {@link MenuOption} id's and their quantity, as chosen
     *        by the user in the provided {@link MenuItem}.
     * @return int sum of {@link MenuOption} calories selected by the user for a given
     *         {@link MenuItem}.
     */
    public static int getSelectedOptionCalories(
            final MenuItem menuItem, final Map<Long, Integer> selectedOptions) {
        int calories = 0;
        // Calories come from the item's own options, so map keys that match none of them are
        // ignored.
        for (final MenuOption selectedOption : getSelectedOptions(menuItem, selectedOptions)) {
            calories += getOptionCalories(selectedOption);
        }
        return calories;
    }

    /**
     * Get the {@link MenuOption} items from a {@link Map} of {@link MenuOption} that are nested
     * under a given {@link MenuItem}.
     *
     * @param menuItem {@link MenuItem} to find nested options for.
     * @param options {@link Map} of {@link MenuOption} id's and the selected value.
     * @return {@link List} of {@link MenuOption} for that specific menu item that were selected.
     */
    private static List<MenuOption> getSelectedOptions(
            final MenuItem menuItem, final Map<Long, Integer> options) {
        final List<MenuOption> selectedOptions = new ArrayList<MenuOption>();
        for (final MenuOption nestedOption : getNestedOptions(menuItem)) {
            // Only key presence matters; the mapped value, even 0, is not checked.
            if (options.containsKey(nestedOption.getId())) {
                selectedOptions.add(nestedOption);
            }
        }
        return selectedOptions;
    }

    /**
     * Formula for rounding calories. This will round to the nearest 10 for values above 50
     * calories, to the nearest 5 for positive values up to 50 calories, and will always round up
     * in the case of ambiguity.
     *
     * @param calories int of the quantity of number of calories to be rounded while following the
     *        above rounding rules.
     * @return int of the rounded number of calories conforming to the above rounding rules.
     */
    public static int roundCalories(final int calories) {
        int roundedCalories = calories;
        // Above 50, add 5 and truncate to tens. For example, 54 becomes 59 and then 50, and 55
        // becomes 60 and then 60.
        if (roundedCalories > 50) {
            roundedCalories += 5;
            roundedCalories = roundedCalories / 10 * 10;
        } else if (roundedCalories > 0) {
            roundedCalories = (int) ((roundedCalories + 2.5) / 5) * 5;
        }
        // Zero and negative values are returned unchanged.
        return roundedCalories;
    }
}
