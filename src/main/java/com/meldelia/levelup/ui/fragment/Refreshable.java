package com.meldelia.levelup.ui.fragment;

/**
 * An interface that exposes a simple refresh call.
 */
public interface Refreshable {
    /**
     * Refresh the underlying component.
     */
    void refresh();
}
