package com.meldelia.levelup.ui.fragment.dialog;

/**
 * Classes that implement this interface get callbacks when dates are selected.
 */
public interface ExpirationDatePickerListener {
    /**
     * Called when a date is selected.
     *
     * @param year  the selected year
     * @param month the selected month
     */
    void onDateSelected(int year, int month);

    /**
     * Called when the fragment is detached.
     */
    void onFragmentDetached();
}
