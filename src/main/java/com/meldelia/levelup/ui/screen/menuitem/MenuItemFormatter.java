/*
 * Declares how cent amounts, choice limits and calorie counts become display strings for prices,
 * buttons and option-group rules.
 */
package com.meldelia.levelup.ui.screen.menuitem;

public interface MenuItemFormatter {
  String formatChoices(long minChoices, long maxChoices, long freeChoices);

  String formatUpdateButtonText(long cents);

  String formatPrice(long cents);

  String formatAddButtonText(long cents);

  String formatCalories(int calories);
}
