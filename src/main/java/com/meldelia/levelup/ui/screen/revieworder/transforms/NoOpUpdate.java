/*
 * Overrides nothing, so applying it yields whatever the base reducer produces.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

public final class NoOpUpdate extends ReviewOrderReducer {}
