/*
 * Holds the two outcomes of an app-constants fetch: Success carries the fetched constants and
 * Error carries a message plus the Throwable behind it. Both give value equality, hash codes and
 * readable toString output so results can be compared or logged.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.AppConstants;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result types for {@link AppConstantsFetcher}.
 */
public abstract class AppConstantsResult {

    /**
     * Private, so only classes nested here can extend this type; Success and Error are the ones
     * that do, and callers can branch on those two.
     */
    private AppConstantsResult() {
        // private constructor.
    }

    /**
     * AppConstants.
     *
     * @property appConstants App constants.
     */
    public static final class Success extends AppConstantsResult {
        /** App constants. */
        public final AppConstants appConstants;

        /**
         * Constructor.
         *
         * @param appConstants App constants.
         */
        public Success(final AppConstants appConstants) {
            super();

            this.appConstants = appConstants;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || !(other instanceof Success)) {
                return false;
            }
            final Success that = (Success)other;
            // Intrinsics.areEqual is a null-safe comparison, so two Success values both holding
            // null constants are equal.
            return Intrinsics.areEqual(appConstants, that.appConstants);
        }

        @Override
        public final int hashCode() {
            // Returns 0 for null constants, which keeps hashCode consistent with equals treating
            // two nulls as equal.
            if (appConstants != null) {
                return appConstants.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Success(");
            sb.append("appConstants=" + appConstants);
            sb.append(")");
            // A null appConstants is printed as "Success(appConstants=null)" because string
            // concatenation renders null as "null".
            return sb.toString();
        }
    }

    /**
     * Error.
     *
     * @property error Error message.
     * @property throwable Error throwable.
     */
    public static final class Error extends AppConstantsResult {
        /** Error message. */
        public final String error;
        /** Error throwable. */
        private final Throwable throwable;

        /**
         * Constructor.
         *
         * @param error Error message.
         * @param throwable Error throwable.
         */
        public Error(final String error,
                final Throwable throwable) {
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
            // Throwable does not override equals, so two Errors with the same message are equal
            // only when they hold the very same Throwable instance.
            return (Intrinsics.areEqual(error, that.error) && Intrinsics.areEqual(throwable, that.throwable));
        }

        @Override
        public final int hashCode() {
            int hc = 0;

            // Combines both fields with the usual 31 multiplier; for error "a" (hash 97) and a
            // null throwable, hc goes 0 to 97 to 97*31+0 = 3007.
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
     * Factory.
     */
    public static final class AppConstantsResultFactory {
        /** Private constructor. */
        private AppConstantsResultFactory() {
            super();
        }
    }

    /** Factory. */
    public static final AppConstantsResultFactory factory =
            new AppConstantsResultFactory();
}
