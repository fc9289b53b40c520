/*
 * Two kinds of order, ORDER_AHEAD and HOME, with no others.
 */
package com.meldelia.levelup.ui.locations;

public enum OrderType {
    ORDER_AHEAD,
    HOME
}
