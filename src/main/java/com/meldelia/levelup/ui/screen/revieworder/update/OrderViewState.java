/*
 * Describes the outcome states of an order: a success with its order info and whether times remain
 * for today, a full error with a title plus an optional message and optional string resource, an
 * inline error message, or dismissal. The data-carrying states compare field by field using
 * null-safe equality. OrderDismissed is a singleton compared by identity.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.ui.screen.checkout.OrderInfo;

import kotlin.jvm.internal.Intrinsics;

public abstract class OrderViewState {
    private OrderViewState() {
    }

    public /* synthetic */ OrderViewState(byte b2) {
        this();
    }

    /**
     * Both fields take part in equality, so the same order info with a different flag counts as a
     * different state.
     */
    public static final class OrderSuccess extends OrderViewState {
        public final boolean   hasTimesForToday;
        public final OrderInfo orderInfo;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof OrderSuccess) {
                    OrderSuccess orderSuccess = (OrderSuccess) obj;
                    if (Intrinsics.areEqual(this.orderInfo, orderSuccess.orderInfo)) {
                        if (this.hasTimesForToday == orderSuccess.hasTimesForToday) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            OrderInfo orderInfo2 = this.orderInfo;
            // Uses the 31-multiplier scheme: an info hash of 10 with the flag true gives 10*31+1 =
            // 311, and with the flag false it gives 310.
            int hashCode = (orderInfo2 != null ? orderInfo2.hashCode() : 0) * 31;
            boolean z = this.hasTimesForToday;
            return hashCode + (z ? 1 : 0);
        }

        @Override
        public final String toString() {
            // toString labels this state "Success" rather than using the class name.
            return "Success(orderInfo=" + this.orderInfo + ", hasTimesForToday=" + this.hasTimesForToday + ")";
        }

        public OrderSuccess(OrderInfo orderInfo2, boolean z) {
            super();
            Intrinsics.checkParameterIsNotNull(orderInfo2, "orderInfo");
            this.orderInfo = orderInfo2;
            this.hasTimesForToday = z;
        }
    }

    /**
     * Full error state. The title is required, while the message text and the message resource id
     * are both optional.
     */
    public static final class OrderError extends OrderViewState {
        public final Integer errorMessageResId;
        public final String  errorTitle;
        public final String  errorMessage;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof OrderError) {
                    OrderError orderError = (OrderError) obj;
                    if (Intrinsics.areEqual(this.errorTitle, orderError.errorTitle) && Intrinsics.areEqual(this.errorMessage, orderError.errorMessage) && Intrinsics.areEqual(this.errorMessageResId, orderError.errorMessageResId)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.errorTitle;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.errorMessage;
            // Chains title, message and resource id with multiplier 31, counting null as 0: hashes
            // 1, 2 and 3 give (1*31+2)*31+3 = 1026.
            int hashCode2 = ((str2 != null ? str2.hashCode() : 0) + hashCode) * 31;
            Integer num = this.errorMessageResId;
            if (num != null) {
                i = num.hashCode();
            }
            return hashCode2 + i;
        }

        @Override
        public final String toString() {
            return "OrderError(errorTitle=" + this.errorTitle + ", errorMessage=" + this.errorMessage + ", errorMessageResId=" + this.errorMessageResId + ")";
        }

        /**
         * Only the title is null-checked; the message and the resource id are stored as given.
         */
        public OrderError(String str, String str2, Integer num) {
            super();
            Intrinsics.checkParameterIsNotNull(str, "errorTitle");
            this.errorTitle = str;
            this.errorMessage = str2;
            this.errorMessageResId = num;
        }
    }

    /**
     * Error shown inline, with a message that must not be null.
     */
    public static final class InlineOrderError extends OrderViewState {
        public final String errorMessage;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof InlineOrderError) {
                    InlineOrderError inlineOrderError = (InlineOrderError) obj;
                    if (Intrinsics.areEqual(this.errorMessage, inlineOrderError.errorMessage)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.errorMessage;
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public final String toString() {
            // toString labels this state "InlineError" rather than using the class name.
            return "InlineError(errorMessage=" + this.errorMessage + ")";
        }

        public InlineOrderError(String str) {
            super();
            Intrinsics.checkParameterIsNotNull(str, "errorMessage");
            this.errorMessage = str;
        }
    }

    /**
     * Dismissal carries no data and is a singleton compared by identity.
     */
    public static final class OrderDismissed extends OrderViewState {
        public static final OrderDismissed INSTANCE = new OrderDismissed();

        private OrderDismissed() {
            super();
        }
    }
}
