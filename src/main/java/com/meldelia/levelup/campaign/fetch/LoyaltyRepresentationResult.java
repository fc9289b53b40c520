/*
 * Represents the outcome of one loyalty representation request in one of five forms. Loading means
 * there is no campaign ID, Error carries a message and a throwable, and the three success forms
 * carry an item-, spend- or visit-based representation. RequestTransformer builds these, and
 * Companion.fromThrowable turns any failure into an Error. The private constructor plus the
 * byte-taking one keep the subclasses to those nested here. Value forms compare by content, while
 * Loading is a singleton compared by identity.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;

/**
 * A simple result struct for {@link LoyaltyRepresentationUseCase}.
 */
public abstract class LoyaltyRepresentationResult {

    /**
     * Occurs when a representation can't be resolved from a campaign ID.
     */
    public static final class Error extends LoyaltyRepresentationResult {

        /**
         * Text taken from the throwable. When built by fromThrowable from a throwable without a
         * message, it reads "null".
         */
        private final String message;

        private final Throwable throwable;

        /**
         * Constructor.
         *
         * @param error the human-readable error
         * @param throwable the throwable
         */
        public Error(final String error,
                     final Throwable throwable) {
            super((byte) 0);
            this.message = error;
            this.throwable = throwable;
        }

        /**
         * Equal when both message and throwable match, null-safe. Throwable uses identity equality
         * unless its class overrides equals, so two Errors from separate exceptions with the same
         * text normally differ.
         */
        @Override
        public final boolean equals(final Object other) {
            if (this != other) {
                if (!(other instanceof Error)
                        || !kotlin.jvm.internal.Intrinsics.areEqual((Object) this.message, (Object) ((Error) other).message)
                        || !kotlin.jvm.internal.Intrinsics.areEqual(this.throwable, ((Error) other).throwable)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Combines the fields that equals compares: the message hash times 31, plus the
            // throwable hash, with 0 for null. For example, message "a" (hash 97) with no
            // throwable gives 97 × 31 = 3007.
            String message = this.message;
            int messageHash = (message != null ? message.hashCode() : 0) * 31;
            Throwable throwable = this.throwable;
            return messageHash + (throwable != null ? throwable.hashCode() : 0);
        }

        @Override
        public final String toString() {
            // Prints the message under the constructor's parameter name, error.
            return "Error(error=" + this.message + ", throwable=" + this.throwable + ")";
        }
    }

    /**
     * Occurs when there is no campaign ID to load a representation for yet.
     */
    public static final class Loading extends LoyaltyRepresentationResult {
        /**
         * Single shared instance. Loading has no fields and no equals override, so identity
         * comparison is enough.
         */
        public static final Loading INSTANCE = new Loading();
        private Loading() {
            super((byte) 0);
        }
    }

    /**
     * Occurs when a representation was able to be resolved from a campaign ID.
     */
    public static final class ItemBasedSuccess extends LoyaltyRepresentationResult {

        private final CampaignRepresentationItemBasedLoyaltyV1 loyalty;

        public ItemBasedSuccess(final CampaignRepresentationItemBasedLoyaltyV1 loyalty) {
            super((byte) 0);
            this.loyalty = loyalty;
        }

        /**
         * Equality and hashing depend only on the wrapped representation, so two successes for
         * equal representations compare equal and hash alike.
         */
        @Override
        public final boolean equals(final Object other) {
            if (this != other) {
                if (!(other instanceof ItemBasedSuccess)
                        || !kotlin.jvm.internal.Intrinsics.areEqual(this.loyalty, ((ItemBasedSuccess) other).loyalty)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            CampaignRepresentationItemBasedLoyaltyV1 loyalty = this.loyalty;
            return loyalty != null ? loyalty.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "SuccessItemBased(loyalty=" + this.loyalty + ")";
        }
    }

    /**
     * Occurs when a representation was able to be resolved from a campaign ID.
     */
    public static final class SpendBasedSuccess extends LoyaltyRepresentationResult {

        private final CampaignRepresentationSpendBasedLoyaltyV1 loyalty;

        public SpendBasedSuccess(final CampaignRepresentationSpendBasedLoyaltyV1 loyalty) {
            super((byte) 0);
            this.loyalty = loyalty;
        }

        /**
         * Same content-based equality as the item-based form, limited to other SpendBasedSuccess
         * values.
         */
        @Override
        public final boolean equals(final Object other) {
            if (this != other) {
                if (!(other instanceof SpendBasedSuccess)
                        || !kotlin.jvm.internal.Intrinsics.areEqual(this.loyalty, ((SpendBasedSuccess) other).loyalty)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            CampaignRepresentationSpendBasedLoyaltyV1 loyalty = this.loyalty;
            return loyalty != null ? loyalty.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "SuccessSpendBased(loyalty=" + this.loyalty + ")";
        }
    }

    /**
     * Occurs when a representation was able to be resolved from a campaign ID.
     */
    public static final class VisitBasedSuccess extends LoyaltyRepresentationResult {

        private final CampaignRepresentationVisitBasedLoyaltyV1 loyalty;

        public VisitBasedSuccess(final CampaignRepresentationVisitBasedLoyaltyV1 visitLoyalty) {
            super((byte) 0);
            this.loyalty = visitLoyalty;
        }

        /**
         * Same content-based equality, limited to other VisitBasedSuccess values. Equal
         * representations of different kinds never match.
         */
        @Override
        public final boolean equals(final Object other) {
            if (this != other) {
                if (!(other instanceof VisitBasedSuccess)
                        || !kotlin.jvm.internal.Intrinsics.areEqual(this.loyalty, ((VisitBasedSuccess) other).loyalty)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            CampaignRepresentationVisitBasedLoyaltyV1 loyalty = this.loyalty;
            return loyalty != null ? loyalty.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "SuccessVisitBased(loyalty=" + this.loyalty + ")";
        }
    }

    private LoyaltyRepresentationResult() {
    }

    /**
     * The byte argument is ignored. It only routes the nested subclasses to the private
     * constructor.
     */
    LoyaltyRepresentationResult(final byte b) {
        this();
    }

    /**
     * Static utilities for {@link LoyaltyRepresentationResult}
     */
    public static final class Companion {

        /**
         * Never instantiated; only the static factory is used.
         */
        private Companion() {}

        /**
         * String.valueOf turns a null message into the text "null", so the Error message is never
         * null. Passing a null throwable throws NullPointerException.
         */
        public static LoyaltyRepresentationResult fromThrowable(final Throwable throwable) {
            return new Error(String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
