package com.meldelia.levelup.ui.screen.revieworder;

import com.meldelia.levelup.ui.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Status of the order being reviewed.
 */
public abstract class ReviewOrderStatus {

    /**
     * Create a new status.
     */
    private ReviewOrderStatus() {
        // The private constructor limits subclasses to the nested types below, so the set of
        // statuses is closed.
        super();
    }

    /**
     * Instance of Companion
     */
    public static final Companion Companion = new Companion();

    /**
     * Order is ready to be placed.
     */
    public static final class Ready extends ReviewOrderStatus {
        /**
         * Order is ready to be placed.
         */
        public static final Ready INSTANCE = new Ready();

        /**
         * Create the ready status.
         */
        private Ready() {
            super();
        }
    }

    /**
     * Order is being submitted.
     */
    public static final class Submitting extends ReviewOrderStatus {
        /**
         * Order is being submitted.
         */
        public static final Submitting INSTANCE = new Submitting();

        /**
         * Create the submitting status.
         */
        private Submitting() {
            super();
        }
    }

    /**
     * Order is submitted.
     */
    public static final class Submitted extends ReviewOrderStatus {
        /**
         * Order is submitted.
         */
        public static final Submitted INSTANCE = new Submitted();

        /**
         * Create the submitted status.
         */
        private Submitted() {
            super();
        }
    }

    /**
     * Order was cancelled.
     */
    public static final class Cancelled extends ReviewOrderStatus {
        /**
         * Order was cancelled.
         */
        public static final Cancelled INSTANCE = new Cancelled();

        /**
         * Create the cancelled status.
         */
        private Cancelled() {
            super();
        }
    }

    /**
     * Order state is invalid.
     *
     * @property message Error message.
     * @property messageResId Error message res id.
     */
    public static final class Invalid extends ReviewOrderStatus {

        /**
         * Error message.
         */
        final String message = null;
        /**
         * Error message res id.
         */
        final Integer messageResId;

        /**
         * Create an invalid status without a message.
         */
        public Invalid() {

            // Mask 3 has bit 2 set, so this constructor always stores a null messageResId.
            this(null, 3);
        }

        /**
         * Create an invalid status.
         */
        private Invalid(Integer message) {
            // message is always null: its initializer is the only assignment, so it takes part in
            // equals and hashCode as null.
            super();
            this.messageResId = message;
        }

        /**
         * Create an invalid status; bit 2 of [mask] drops [messageResId].
         */
        public Invalid(Integer messageResId, int mask) {
            // Bit 2 set drops the given id. For example, (id, 1) keeps the id, while (id, 2) or
            // (id, 3) stores null. Bit 1 has no effect here.
            this((mask & 2) != 0 ? null : messageResId);
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            // A status equals another Invalid only when both message and messageResId match,
            // including when both are null.
            if (this != obj) {
                if (obj instanceof Invalid) {
                    Invalid m_so = (Invalid) obj;

                    if (Intrinsics.areEqual(this.message, m_so.message)) {
                        if (!Intrinsics.areEqual(this.messageResId, m_so.messageResId)) {
                            return false;
                        }
                    } else {

                        return false;
                    }
                } else {

                    return false;
                }
            }

            return true;
        }

        /**
         * Hash code of the fields.
         */
        @Override public final int hashCode() {

            String str = this.message;

            int i = 0;
            // This uses the usual 31-multiplier combination, with a null field counted as 0. With
            // message null and messageResId 7 the result is 0 * 31 + 7 = 7.
            int i2 = (str != null ? str.hashCode() : 0) * 31;
            Integer num = this.messageResId;

            if (num != null) {
                i = num.hashCode();
            }

            return i2 + i;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "Invalid(message=" + this.message + ", messageResId=" + this.messageResId +
                ")";
        }
    }

    /**
     * Error shown inline.
     *
     * @property errorMessage Error message.
     */
    public static final class InlineError extends ReviewOrderStatus {
        /**
         * Error message.
         */
        private final String errorMessage;

        /**
         * Create an inline error status.
         */
        public InlineError(String errorMessage) {
            super();

            // A null errorMessage throws here, so a built instance never holds null even though
            // hashCode still checks for it.
            Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
            this.errorMessage = errorMessage;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof InlineError) {
                    InlineError l_fo = (InlineError) obj;

                    if (!Intrinsics.areEqual(this.errorMessage, l_fo.errorMessage)) {
                        return false;
                    }
                } else {

                    return false;
                }
            }

            return true;
        }

        /**
         * Hash code of the fields.
         */
        @Override public final int hashCode() {

            String str = this.errorMessage;

            return str != null ? str.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "InlineError(errorMessage=" + this.errorMessage + ")";
        }
    }

    /**
     * Order error.
     *
     * @property errorTitle Error title.
     * @property errorMessage Error message.
     * @property errorMessageResId Error message res id.
     */
    public static final class OrderError extends ReviewOrderStatus {
        /**
         * Error title.
         */
        final String errorTitle;
        /**
         * Error message.
         */
        final String errorMessage;
        /**
         * Error message res id.
         */
        final Integer errorMessageResId;

        /**
         * Create an order error status.
         *
         * @param errorTitle Error title.
         * @param errorMessage Error message.
         * @param errorMessageResId Error message res id.
         */
        public OrderError(String errorTitle, String errorMessage,
            Integer errorMessageResId) {
            super();

            // Only errorTitle is required; errorMessage and errorMessageResId may be null.
            Intrinsics.checkParameterIsNotNull(errorTitle, "errorTitle");
            this.errorTitle = errorTitle;
            this.errorMessage = errorMessage;
            this.errorMessageResId = errorMessageResId;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof OrderError) {
                    OrderError l_fo = (OrderError) obj;

                    // All three fields must match for equality; a null matches only another null.
                    if (Intrinsics.areEqual(this.errorTitle, l_fo.errorTitle)) {
                        if (Intrinsics.areEqual(this.errorMessage, l_fo.errorMessage)) {
                            if (Intrinsics.areEqual(this.errorMessageResId, l_fo.errorMessageResId)) {

                                return true;
                            }
                        }
                    }
                }

                return false;
            } else {

                return true;
            }
        }

        /**
         * Hash code of the fields.
         */
        @Override public final int hashCode() {

            String str = this.errorTitle;

            int i = 0;
            // The hash is ((title * 31) + message) * 31 + resId, with each null field counted as
            // 0.
            int i2 = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.errorMessage;

            if (str2 != null) {
                i = str2.hashCode();
            }

            int i3 = (i2 + i) * 31;
            Integer num = this.errorMessageResId;

            int i4 = 0;
            if (num != null) {
                i4 = num.hashCode();
            }

            return i3 + i4;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "OrderError(errorTitle=" + this.errorTitle + ", errorMessage=" + this
                .errorMessage + ", errorMessageResId=" + this.errorMessageResId + ")";
        }
    }

    /**
     * Static factory for creating [ReviewOrderStatus].
     */
    public static final class Companion {
        /**
         * Create the companion.
         */
        private Companion() {
            // The private constructor leaves the public Companion field as the only instance.
            super();
        }

        /**
         * Invalid status asking for contact info.
         */
        public static Invalid contactInfoRequired() {

            // Mask 1 leaves bit 2 clear, so the resource id is kept as messageResId.
            return new Invalid(
                R.string.levelup_order_ahead_review_order_contact_info_required_message, 1
            );
        }
    }
}
