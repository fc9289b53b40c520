/*
 * Closed result type for upsell lookups: the private constructor limits subclasses to the nested
 * NoUpsellsFound singleton, compared by identity, and UpsellsReceived, which wraps a
 * ReviewOrderItem.UpsellList and compares by that list's own equals.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Result type from retrieval of upsells
 */
public abstract class UpsellUpdateResult {
    private UpsellUpdateResult() {}

    public static final class NoUpsellsFound extends UpsellUpdateResult {
        public static final NoUpsellsFound INSTANCE = new NoUpsellsFound();

        private NoUpsellsFound() {
            super();
        }
    }

    /**
     * A list of upsell items
     */
    public static final class UpsellsReceived extends UpsellUpdateResult {
        /**
         * Package-private, so only code in this package can read the list directly.
         */
        final ReviewOrderItem.UpsellList upsellList;

        public UpsellsReceived(ReviewOrderItem.UpsellList upsellList) {
            super();
            this.upsellList = upsellList;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UpsellsReceived)) {
                return false;
            }
            UpsellsReceived other = (UpsellsReceived) o;
            // Null-safe: two results with null lists are equal, and hashCode returns 0 for null so
            // the two methods agree.
            return upsellList == null ? other.upsellList == null : upsellList.equals(other.upsellList);
        }

        @Override
        public final int hashCode() {
            return upsellList != null ? upsellList.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "UpsellsReceived(upsellList=" + upsellList + ")";
        }
    }
}
