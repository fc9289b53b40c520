/*
 * Expands or collapses one nested option group on the form. applyTo reads the nested option state
 * from the FormState and keeps rows of types 1, 7, 8 and 9. It rebuilds each group header with a
 * new expanded flag and drops every other row, so option rows and show-more rows from the earlier
 * layout disappear. Under the one header that ends up expanded, nestedOptionRows adds fresh option
 * rows built from the nested group and its selected quantities. applyTo must set
 * nestedOptionHelper before nestedOptionRows reads it.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class NestedOptionsChange extends FormChange {
  public static final ChangeCompanion COMPANION = new ChangeCompanion((byte) 0);
  /**
   * Row types that applyTo copies unchanged; every other row that is not a group header is
   * dropped.
   */
  private static final List<Integer> PASSTHROUGH_TYPES =
      kotlin.collections.CollectionsKt.listOf(new Integer[]{Integer.valueOf(1), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)});
  private final MenuItemFormatter formatter;
  private final long groupId;
  /**
   * Copied from formState at the start of each applyTo call; nestedOptionRows throws if it is
   * still unset.
   */
  private MenuItemOptionState nestedOptionHelper;

  public NestedOptionsChange(long groupId, MenuItemFormatter menuItemFormatter) {
    Intrinsics.checkParameterIsNotNull(menuItemFormatter, "formatter");
    this.groupId = groupId;
    this.formatter = menuItemFormatter;
  }

  @Override
  public final FormState applyTo(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    MenuItemOptionState menuItemOptionState = formState.nestedOptionHelper;
    // A form state without nested option state ends in a NullPointerException.
    if (menuItemOptionState == null) {
      Intrinsics.throwNpe();
    }
    this.nestedOptionHelper = menuItemOptionState;
    List<MenuItem2> fields = formState.fields;
    ArrayList<MenuItem2> rows = new ArrayList<>();
    for (MenuItem2 row : fields) {
      if (NestedOptionsChange.PASSTHROUGH_TYPES.contains(row.type)) {
        rows.add(row);
        continue;
      }
      if (row instanceof MenuItem2.GroupHeaderMenuItem) {
        MenuItem2.GroupHeaderMenuItem header = (MenuItem2.GroupHeaderMenuItem)row;
        // Toggles this change's group open; every other group gets collapsed.
        boolean updatedIsExpanded = header.groupId == this.groupId && !header.expanded;
        // Mask 767 keeps every header field except the expanded flag, which is the ninth argument.
        rows.add(MenuItem2.GroupHeaderMenuItem.copy(header, null, 0L, 0L, 0L, 0L, null, null, null, updatedIsExpanded, null, 767));
        if (updatedIsExpanded) {
          rows.addAll(nestedOptionRows());
        }
      }
    }
    return FormState.copy(formState, (List)rows, null, null, null, null, 30);
  }

  /**
   * Finds the nested group whose id is groupId and builds one option row per option, using its
   * selected quantity or 0 when none is recorded.
   */
  private final List<MenuItem2> nestedOptionRows() {
    MenuItemOptionState helper = this.nestedOptionHelper;
    if (helper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("nestedOptionHelper");
    }
    List<MenuOptionGroup> nestedOptionGroups = helper.getNestedOptionGroups();
    Intrinsics.checkExpressionValueIsNotNull(nestedOptionGroups, "nestedOptionHelper.nestedOptionGroups");
    MenuOptionGroup group = null;
    for (MenuOptionGroup candidate : nestedOptionGroups) {
      Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
      if (candidate.getId() == this.groupId) {
        group = candidate;
        break;
      }
    }
    // A groupId that is missing from the nested groups throws Error, with the id and the list of
    // nested groups in the message.
    if (group == null) {
      StringBuilder message = new StringBuilder("Unable to find group ").append(this.groupId)
          .append(" in nested groups: ");
      MenuItemOptionState currentHelper = this.nestedOptionHelper;
      if (currentHelper == null) {
        Intrinsics.throwUninitializedPropertyAccessException("nestedOptionHelper");
      }
      throw new Error(message.append(currentHelper.getNestedOptionGroups()).toString());
    }
    List<MenuOption> options = group.getOptions();
    Intrinsics.checkExpressionValueIsNotNull(options, "group.options");
    Collection<MenuItem2> optionRows = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable)options, 10));
    for (MenuOption option : options) {
      Intrinsics.checkExpressionValueIsNotNull(option, "it");
      MenuItemFormatter formatter = this.formatter;
      MenuItemOptionState currentHelper = this.nestedOptionHelper;
      if (currentHelper == null) {
        Intrinsics.throwUninitializedPropertyAccessException("nestedOptionHelper");
      }
      Map<Long, Integer> quantities = currentHelper.getSelectedOptionIdsToQuantities();
      Intrinsics.checkExpressionValueIsNotNull(quantities, "nestedOptionHelper.selectedOptionIdsToQuantities");
      Integer quantity = quantities.get(option.getId());
      optionRows.add(FormChange.buildOptionRow(option, group, formatter, quantity != null ? quantity.intValue() : 0));
    }
    List<MenuItem2> allRows = (List<MenuItem2>)optionRows;
    // Only the first six options are listed; the rest sit behind a show-more row.
    ArrayList<MenuItem2> visibleRows = new ArrayList<>();
    int size = allRows.size();
    // Example: 9 options give 6 option rows plus one ShowMoreMenuItem; 6 or fewer options give all
    // their rows and no show-more row.
    visibleRows.addAll(allRows.subList(0, Math.min(6, size)));
    if (size > 6) {
      visibleRows.add(new MenuItem2.ShowMoreMenuItem(this.groupId));
    }
    return visibleRows;
  }

  public static final class ChangeCompanion {
    private ChangeCompanion() {
    }

    public ChangeCompanion(byte marker) {
      this();
    }
  }

}
