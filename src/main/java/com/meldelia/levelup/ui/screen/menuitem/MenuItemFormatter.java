package com.meldelia.levelup.ui.screen.menuitem;

/**
 * Turns raw menu numbers into display strings; prices are passed as whole cents, for example 450
 * for an amount shown as 4.50.
 */
public interface MenuItemFormatter {
  String formatCalories(long min, long value, long max);

  String formatMaxQuantity(long maxQuantity);

  String formatOptionCount(long count);

  String formatPrice(long cents);

  String formatQuantity(int quantity);
}
