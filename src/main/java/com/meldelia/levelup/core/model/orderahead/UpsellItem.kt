package com.meldelia.levelup.core.model.orderahead

import com.meldelia.levelup.core.annotation.TypeMarker

/**
 * Holds only an id; the marker gives its type name as "item".
 */
@TypeMarker(value = "item")
data class UpsellItem(
        /**
         * The id of this upsell item.
         */
        val id: Long)
