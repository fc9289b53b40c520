package com.meldelia.levelup.ui.fragment;

/**
 * A loading indicator interface.
 *
 * @see LoadingIndicator
 * @see LegacyLoadingIndicator
 */
public interface LoadingIndicatorCompat extends LoadingIndicator {
}
