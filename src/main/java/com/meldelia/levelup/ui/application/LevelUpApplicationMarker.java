package com.meldelia.levelup.ui.application;

/**
 * Marks a class as the primary LevelUp Application class.
 */
public interface LevelUpApplicationMarker {

}
