package com.meldelia.levelup.ui.fragment;

/**
 * A deprecated loading indicator interface.
 *
 * @see LoadingIndicator
 * @see LoadingIndicatorCompat
 */
@Deprecated
public interface LegacyLoadingIndicator extends LoadingIndicator {
}
