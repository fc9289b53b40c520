package com.meldelia.levelup.core.model.orderahead

import com.meldelia.levelup.core.annotation.TypeMarker

/**
 * This represents an Upsell.
 */
@TypeMarker
data class Upsell(
    /**
     * The ID of this upsell.
     */
    val id: Long,

    /**
     * The prompt to show to the user.
     */
    val prompt: String,

    /**
     * Whether or not item prices should be shown.
     */
    val showPrices: Boolean,

    /**
     * The items in this upsell.
     */
    val items: List<UpsellItem>)
