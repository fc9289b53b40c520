package com.meldelia.levelup.ui.locations;

/**
 * An ENUM to show the order mode the application is using.
 */
public enum OrderMode {
    /**
     * Chooses which error view the status presenter and subscriber report to.
     */
    ORDER_AHEAD,
    PAY_SCREEN
}
