/*
 * Turns a numeric distance into display text for the map screen.
 */
package com.meldelia.levelup.ui.screen.map;

public interface DistanceTextFormatter {
    String formatDistance(float distance);
}
