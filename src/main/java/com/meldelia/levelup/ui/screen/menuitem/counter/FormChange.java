/*
 * Base class for edits to the menu item form: applyTo takes a FormState and returns the next one,
 * and this base version returns it unchanged. Subclasses override applyTo and use the static
 * helpers here to rebuild form rows. mapMatching swaps matching rows in place, and
 * isSelectionValid checks a group's selected total against its minimum and maximum.
 * summarizeSelection renders the names of a group's chosen options, and buildOptionRow and
 * buildGroupRow turn MenuOption and MenuOptionGroup data into option and header rows.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.HeaderAppearance;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;
import com.meldelia.levelup.ui.screen.checkout.Amount;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FormChange {
  /**
   * Returns a new list of the same size and order, where each element passing predicate is
   * replaced by operation's result and every other element is kept as is. For example, [a, b, c]
   * with a predicate true only for b gives [a, op(b), c]. The input list is left unmodified.
   */
  public static <T> List<T> mapMatching(List<? extends T> list, Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> operation) {
    Intrinsics.checkParameterIsNotNull(list, "$receiver");
    Intrinsics.checkParameterIsNotNull(predicate, "predicate");
    Intrinsics.checkParameterIsNotNull(operation, "operation");
    Iterable<? extends T> iterable = list;
    // collectionSizeOrDefault only presizes the result, using 10 when the iterable has no known
    // size.
    Collection<T> collection = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable)iterable, 10));
    for (T item : iterable) {
      if (predicate.invoke(item).booleanValue()) {
        item = operation.invoke(item);
      }
      collection.add(item);
    }
    return (List<T>)collection;
  }

  /**
   * Sums the selected quantities of the group's own options, counting a missing id as 0, and
   * checks the total against the group's bounds. For example, minimum 1, maximum 2 and quantities
   * {a:1, b:2} give a total of 3, which is over 2 and returns false. An empty map gives 0, which
   * fails any minimum above 0. Quantities for ids outside this group are ignored.
   */
  protected static boolean isSelectionValid(MenuOptionGroup optionGroup, Map<Long, Integer> optionQuantities) {
    Intrinsics.checkParameterIsNotNull(optionGroup, "optionGroup");
    Intrinsics.checkParameterIsNotNull(optionQuantities, "optionQuantities");
    List<MenuOption> options = optionGroup.getOptions();
    Intrinsics.checkExpressionValueIsNotNull(options, "optionGroup.options");
    Collection<Integer> quantities = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable)options, 10));
    for (MenuOption option : options) {
      int quantity = 0;
      Intrinsics.checkExpressionValueIsNotNull(option, "it");
      Integer selected = optionQuantities.get(option.getId());
      quantities.add(selected != null ? selected.intValue() : quantity);
    }
    int total = kotlin.collections.CollectionsKt.sumOfInt((Iterable)(List)quantities);
    if (total < optionGroup.getMinimumChoices()) {
      return false;
    }
    Long maximumChoices = optionGroup.getMaximumChoices();
    // A maximum of Long.MAX_VALUE means no upper bound and skips the int comparison below; a null
    // maximum also passes.
    if (maximumChoices != null && maximumChoices.longValue() == Long.MAX_VALUE) return true;
    Long maximumChoices2 = optionGroup.getMaximumChoices();
    boolean withinMaximum = !(maximumChoices2 != null && total > (int)maximumChoices2.longValue());
    if (!withinMaximum) return false;
    return true;
  }

  /**
   * Builds the group name, a colon and the comma-joined names of options with quantity above 0, in
   * the group's option order. For example, group Toppings with Onion 1 and Pepper 2 gives
   * "Toppings: Onion, Pepper"; with nothing selected it gives "Toppings:" with no trailing space.
   */
  protected static String summarizeSelection(MenuOptionGroup group, Map<Long, Integer> optionQuantities) {
    Intrinsics.checkParameterIsNotNull(group, "group");
    Intrinsics.checkParameterIsNotNull(optionQuantities, "optionQuantities");
    List<MenuOption> options = group.getOptions();
    Intrinsics.checkExpressionValueIsNotNull(options, "group.options");
    Collection<MenuOption> selected = new ArrayList<>();
    for (MenuOption option : options) {
      Intrinsics.checkExpressionValueIsNotNull(option, "it");
      Integer quantity = optionQuantities.get(option.getId());
      if ((quantity != null ? quantity.intValue() : 0) <= 0) continue;
      selected.add(option);
    }
    Iterable<MenuOption> selectedOptions = (List<MenuOption>)selected;
    Collection<String> names = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable)selectedOptions, 10));
    for (MenuOption option : selectedOptions) {
      Intrinsics.checkExpressionValueIsNotNull(option, "it");
      names.add(option.getName());
    }
    // A limit of -1 joins every name, so the "..." truncation marker is never added.
    String joined = kotlin.collections.CollectionsKt.joinToString((Iterable)((List)names), (CharSequence)", ", "", "", -1, "...", null);
    boolean hasSelection = ((CharSequence)joined).length() > 0;
    return group.getName() + ':' + (hasSelection ? " " : "") + joined;
  }

  /**
   * Builds one option row with its price, limits and a row type chosen from the group and the
   * option; quantity is the caller's current selection for this option.
   */
  protected static MenuItem2.OptionFieldMenuItem buildOptionRow(MenuOption option, MenuOptionGroup group, MenuItemFormatter formatter, int quantity) {
    Intrinsics.checkParameterIsNotNull(option, "option");
    Intrinsics.checkParameterIsNotNull(group, "group");
    Intrinsics.checkParameterIsNotNull(formatter, "formatter");
    List<MenuOption> options = group.getOptions();
    Intrinsics.checkExpressionValueIsNotNull(options, "group.options");
    Iterable<MenuOption> iterable = options;
    // Prices are only shown when at least one option in the group costs something.
    boolean hasPricedOption = false;
    boolean isEmpty = iterable instanceof Collection && ((Collection)iterable).isEmpty();
    if (!isEmpty) {
      for (MenuOption other : iterable) {
        Intrinsics.checkExpressionValueIsNotNull(other, "it");
        MonetaryValue otherPrice = other.getPriceAmount();
        Intrinsics.checkExpressionValueIsNotNull(otherPrice, "it.priceAmount");
        if (otherPrice.getAmount() > 0L) {
          hasPricedOption = true;
          break;
        }
      }
    }
    String formattedPrice;
    // Example: in a group with options priced 0 and 50, both rows show a formatted price,
    // including the free one; in a group where every option is 0, each row gets an empty price
    // string.
    if (hasPricedOption) {
      MonetaryValue priceAmount = option.getPriceAmount();
      Intrinsics.checkExpressionValueIsNotNull(priceAmount, "option.priceAmount");
      formattedPrice = formatter.formatPrice(priceAmount.getAmount());
    } else {
      formattedPrice = "";
    }
    long groupId = group.getId();
    long optionId = option.getId();
    String imageUrl = option.getImageUrl();
    long maximumQuantity = option.getMaximumQuantity();
    String name = option.getName();
    Intrinsics.checkExpressionValueIsNotNull(name, "option.name");
    MonetaryValue priceAmount = option.getPriceAmount();
    Intrinsics.checkExpressionValueIsNotNull(priceAmount, "option.priceAmount");
    Amount amount = new Amount(priceAmount.getAmount(), formattedPrice);
    boolean selectOne = group.isSelectOne();
    Intrinsics.checkParameterIsNotNull(option, "option");
    // Row type is 4 for a select-one group; otherwise it is 3 when the option allows more than one
    // but a bounded number, such as a maximum of 5, and 5 when the maximum is 1 or less or equals
    // Long.MAX_VALUE.
    int type = selectOne ? 4 : (option.getMaximumQuantity() > 1L && option.getMaximumQuantity() < Long.MAX_VALUE ? 3 : 5);
    return new MenuItem2.OptionFieldMenuItem(groupId, optionId, name, amount, quantity, maximumQuantity, imageUrl, type);
  }

  /**
   * Builds the header row for a group. isExpanded and isValid come from the caller, and isValid
   * only picks between the section and error header appearance.
   */
  protected static MenuItem2 buildGroupRow(MenuOptionGroup group, boolean isExpanded, boolean isValid, String title, MenuItemFormatter formatter) {
    Intrinsics.checkParameterIsNotNull(group, "group");
    Intrinsics.checkParameterIsNotNull(title, "title");
    Intrinsics.checkParameterIsNotNull(formatter, "formatter");
    long minimumChoices = group.getMinimumChoices();
    Long maxChoices = group.getMaximumChoices();
    // A null maximum is treated as Long.MAX_VALUE, both here for formatChoices and in
    // maximumChoicesValue for the row itself.
    if (maxChoices == null) {
      maxChoices = Long.MAX_VALUE;
    }
    List defaultOptionIds = group.getDefaultOptionIds();
    Intrinsics.checkExpressionValueIsNotNull(defaultOptionIds, "group.defaultOptionIds");
    long freeChoices = group.getFreeChoices();
    long groupId = group.getId();
    Long maximumChoices = group.getMaximumChoices();
    long maximumChoicesValue = maximumChoices != null ? maximumChoices.longValue() : Long.MAX_VALUE;
    long minimumChoicesValue = group.getMinimumChoices();
    String name = group.getName();
    Intrinsics.checkExpressionValueIsNotNull(name, "group.name");
    Intrinsics.checkExpressionValueIsNotNull(maxChoices, "maxChoices");
    String choicesText = formatter.formatChoices(minimumChoices, maxChoices.longValue(), group.getFreeChoices());
    HeaderAppearance appearance;
    if (isValid) {
      HeaderAppearance.HeaderAppearanceDefaults defaults = HeaderAppearance.Companion;
      appearance = HeaderAppearance.HeaderAppearanceDefaults.getSectionHeaderAppearance();
    } else {
      HeaderAppearance.HeaderAppearanceDefaults defaults = HeaderAppearance.Companion;
      appearance = HeaderAppearance.HeaderAppearanceDefaults.getErrorHeaderAppearance();
    }
    return (MenuItem2)new MenuItem2.GroupHeaderMenuItem(defaultOptionIds, freeChoices, groupId, maximumChoicesValue, minimumChoicesValue, name, title, choicesText, isExpanded, appearance);
  }

  /**
   * Identity change; subclasses override it to return an altered copy.
   */
  public FormState applyTo(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    return formState;
  }
}
