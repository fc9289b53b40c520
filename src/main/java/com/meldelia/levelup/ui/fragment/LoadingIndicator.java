package com.meldelia.levelup.ui.fragment;

/**
 * A loading indicator interface.
 *
 * @see LoadingIndicatorCompat
 * @see LegacyLoadingIndicator
 */
public interface LoadingIndicator extends Refreshable {
    /**
     * Sets the "loading" status of the fragment.
     *
     * @param isLoading <code>true</code> if the fragment is loading data and should show a
     * "loading" UI.
     */
    void setLoading(final boolean isLoading);
}
