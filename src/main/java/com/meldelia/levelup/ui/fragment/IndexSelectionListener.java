package com.meldelia.levelup.ui.fragment;

/**
 * A listener for an index value.
 */
public interface IndexSelectionListener {
    /**
     * A method of the listener that is called when the value is selected.
     *
     * @param selectedIndex the new selected index.
     */
    void onValueSelected(final int selectedIndex);
}
