/*
 * Models the states a campaign status lookup can report: Loading before a campaign is known, a
 * spend-based or visit-based success carrying the fetched status, or Error with a message and
 * Throwable. CampaignStatusTransformer emits these, and the nested factory builds Error values
 * from exceptions. The data classes give value equality and string forms; Loading relies on being
 * a single shared instance.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result type for {@link CampaignStatusTransformer#transformer}.
 */
public abstract class CampaignStatusResult {

    /**
     * Private, so only classes nested here can subclass it, which limits results to the four shown
     * kinds.
     */
    private CampaignStatusResult() {
        // private constructor.
    }

    /**
     * Generic error.
     *
     * @property error Error message.
     * @property throwable Error throwable.
     */
    public static final class Error extends CampaignStatusResult {
        /** Error message. */
        private final String error;

        /** Error throwable. */
        private final Throwable throwable;

        /**
         * Constructor.
         *
         * @param error Error message.
         * @param throwable Error throwable.
         */
        public Error(final String error, final Throwable throwable) {
            super();

            this.error = error;
            this.throwable = throwable;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || !(other instanceof Error)) {
                return false;
            }
            final Error that = (Error)other;
            // Message and throwable must both match; since Throwable keeps identity equality,
            // errors built from separate exceptions with equal messages are not equal.
            return (Intrinsics.areEqual(error, that.error) && Intrinsics.areEqual(throwable, that.throwable));
        }

        @Override
        public final int hashCode() {
            int hc = 0;

            // Example: error "a" (hash 97) with a null throwable gives 0*31+97 = 97, then 97*31+0
            // = 3007.
            hc = hc * 31 + (error == null ? 0 : error.hashCode());
            hc = hc * 31 + (throwable == null ? 0 : throwable.hashCode());

            return hc;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Error(");
            sb.append("error=" + error);
            sb.append(", ");
            sb.append("throwable=" + throwable);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Loading.
     */
    public static final class Loading extends CampaignStatusResult {
        /**
         * The only Loading object, as the constructor is private; with no equals override,
         * comparisons fall back to identity, which works because no second instance can exist.
         */
        public static final Loading INSTANCE = new Loading();

        /** Private constructor. */
        private Loading() {
            super();
        }
    }

    /**
     * Spend based success.
     *
     * @property status Status.
     */
    public static final class SpendBasedSuccess extends CampaignStatusResult {
        /** Status. */
        private final CampaignRepresentationSpendBasedStatusV1 status;

        /**
         * Constructor.
         *
         * @param status Status.
         */
        public SpendBasedSuccess(
                final CampaignRepresentationSpendBasedStatusV1 status) {
            super();

            this.status = status;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || !(other instanceof SpendBasedSuccess)) {
                return false;
            }
            final SpendBasedSuccess that = (SpendBasedSuccess)other;
            // Null-safe, so two results both holding a null status compare equal, matching the
            // hashCode of 0 for null.
            return Intrinsics.areEqual(status, that.status);
        }

        @Override
        public final int hashCode() {
            if (status != null) {
                return status.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            // The printed label is SuccessSpendBased, not the class name, so log output reads
            // "SuccessSpendBased(status=...)".
            StringBuilder sb = new StringBuilder("SuccessSpendBased(");
            sb.append("status=" + status);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Visit based success.
     *
     * @property status Status.
     */
    public static final class VisitBasedSuccess extends CampaignStatusResult {
        /** Status. */
        private final CampaignRepresentationVisitBasedStatusV1 status;

        /**
         * Constructor.
         *
         * @param status Status.
         */
        public VisitBasedSuccess(
                final CampaignRepresentationVisitBasedStatusV1 status) {
            super();

            this.status = status;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || !(other instanceof VisitBasedSuccess)) {
                return false;
            }
            final VisitBasedSuccess that = (VisitBasedSuccess)other;
            return Intrinsics.areEqual(status, that.status);
        }

        @Override
        public final int hashCode() {
            if (status != null) {
                return status.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            // Likewise printed as SuccessVisitBased rather than the class name.
            StringBuilder sb = new StringBuilder("SuccessVisitBased(");
            sb.append("status=" + status);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Factory.
     */
    public static final class CampaignStatusResultFactory {
        /** Private constructor. */
        private CampaignStatusResultFactory() {
            super();
        }

        /**
         * Builds an Error whose message is the throwable's message, or the text "null" when that
         * message is null; a null throwable itself throws NullPointerException on getMessage.
         */
        public static CampaignStatusResult fromThrowable(
                final Throwable throwable) {
            return new Error(String.valueOf(throwable.getMessage()), throwable);
        }
    }

    /** Factory. */
    public static final CampaignStatusResultFactory factory =
            new CampaignStatusResultFactory();
}
