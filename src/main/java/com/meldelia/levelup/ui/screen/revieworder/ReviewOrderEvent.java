package com.meldelia.levelup.ui.screen.revieworder;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.orderahead.MenuItem;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Events sent from the review order screen.
 */
public abstract class ReviewOrderEvent {


    /**
     * Create a new event.
     */
    private ReviewOrderEvent() {
        // The private constructor limits events to the nested types below.
        super();
    }

    /**
     * The review screen was opened.
     */
    public static final class ReviewOpened extends ReviewOrderEvent {
        /**
         * Create a new event.
         */
        public ReviewOpened() {
            // This type has no fields and does not override equals, so two ReviewOpened events are
            // equal only if they are the same object.
            super();
        }
    }

    /**
     * The user pressed back.
     */
    public static final class BackPressed extends ReviewOrderEvent {
        /**
         * Create a new event.
         */
        public BackPressed() {
            // This type does not override equals, so two BackPressed events are equal only if they
            // are the same object.
            super();
        }
    }

    /**
     * Order was placed.
     */
    public static final class OrderPlaced extends ReviewOrderEvent {
        /**
         * Create a new event.
         */
        public OrderPlaced() {
            // This type does not override equals, so two OrderPlaced events are equal only if they
            // are the same object.
            super();
        }
    }

    /**
     * [MenuItem] was added.
     *
     * @property item [MenuItem] that was added.
     */
    public static final class MenuItemAdded extends ReviewOrderEvent {
        /**
         * [MenuItem] that was added.
         */
        final MenuItem item;

        /**
         * Create a new event.
         *
         * @param item [MenuItem] that was added.
         */
        public MenuItemAdded(MenuItem item) {
            super();
            // A null item throws here, before any field is set.
            Intrinsics.checkParameterIsNotNull(item, "item");

            this.item = item;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof MenuItemAdded) {
                    MenuItemAdded menuItemAdded = (MenuItemAdded) obj;

                    // Equality defers to MenuItem.equals on the two items.
                    if (Intrinsics.areEqual(this.item, menuItemAdded.item)) {

                        return true;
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

            MenuItem menuItem = this.item;

            return menuItem != null ? menuItem.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "MenuItemAdded(item=" + this.item + ")";
        }
    }

    /**
     * User selected a different Order Ready day.
     *
     * @property date Selected day.
     */
    public static final class ReadyDaySelected extends ReviewOrderEvent {
        /**
         * Selected day.
         */
        final Date date;

        /**
         * Create a new event.
         *
         * @param date Selected day.
         */
        public ReadyDaySelected(Date date) {
            super();
            // A null date throws here. The Date is stored by reference, not copied.
            Intrinsics.checkParameterIsNotNull(date, "date");

            this.date = date;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof ReadyDaySelected) {
                    ReadyDaySelected readyDaySelected = (ReadyDaySelected) obj;

                    // Equality compares the Date values through Date.equals.
                    if (Intrinsics.areEqual(this.date, readyDaySelected.date)) {

                        return true;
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

            Date date = this.date;

            return date != null ? date.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "ReadyDaySelected(date=" + this.date + ")";
        }
    }

    /**
     * User selected a different Order Ready time.
     *
     * @property date Selected ready time.
     */
    public static final class ReadyTimeSelected extends ReviewOrderEvent {
        /**
         * Selected ready time.
         */
        final Date date;

        /**
         * Create a new event.
         *
         * @param date Selected ready time.
         */
        public ReadyTimeSelected(Date date) {
            super();
            // A null date throws here. The Date is stored by reference, not copied.
            Intrinsics.checkParameterIsNotNull(date, "date");

            this.date = date;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof ReadyTimeSelected) {
                    ReadyTimeSelected readyTimeSelected = (ReadyTimeSelected) obj;

                    // Equality compares the Date values through Date.equals.
                    if (Intrinsics.areEqual(this.date, readyTimeSelected.date)) {

                        return true;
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

            Date date = this.date;

            return date != null ? date.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "ReadyTimeSelected(date=" + this.date + ")";
        }
    }

    /**
     * User typed a new phone number.
     *
     * @property phoneNumber New user phone number.
     */
    public static final class PhoneNumberChanged extends ReviewOrderEvent {
        /**
         * New user phone number.
         */
        final String phoneNumber;

        /**
         * Create a new event.
         *
         * @param phoneNumber New user phone number.
         */
        public PhoneNumberChanged(String phoneNumber) {
            super();
            // A null phoneNumber throws here; an empty string is accepted.
            Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");

            this.phoneNumber = phoneNumber;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof PhoneNumberChanged) {
                    PhoneNumberChanged phoneNumberChanged = (PhoneNumberChanged) obj;

                    // Phone numbers are compared as exact strings, so formatting differences make
                    // events unequal.
                    if (Intrinsics.areEqual(this.phoneNumber, phoneNumberChanged.phoneNumber)) {

                        return true;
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

            String str = this.phoneNumber;

            return str != null ? str.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "PhoneNumberChanged(phoneNumber=" + this.phoneNumber + ")";
        }
    }

    /**
     * User tapped a cart item to edit it.
     *
     * @property cartItemId Id of the tapped cart item.
     */
    public static final class TipAmountChanged extends ReviewOrderEvent {
        /**
         * Id of the tapped cart item.
         */
        final long cartItemId;

        /**
         * Create a new event.
         *
         * @param cartItemId Id of the tapped cart item.
         */
        public TipAmountChanged(long cartItemId) {
            // This type does not override equals or hashCode, so two events with the same
            // cartItemId are not equal.
            super();

            this.cartItemId = cartItemId;
        }
    }

    /**
     * The represented percentage tip was tapped.
     *
     * @property tip Tip value.
     */
    public static final class PercentTipChanged extends ReviewOrderEvent {
        /**
         * Tip value.
         */
        final int tip;

        /**
         * Create a new event.
         *
         * @param tip Tip value.
         */
        public PercentTipChanged(int tip) {
            super();

            // The tip is stored as given, with no range check.
            this.tip = tip;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof PercentTipChanged) {
                    PercentTipChanged percentTipChanged = (PercentTipChanged) obj;

                    if (this.tip == percentTipChanged.tip) {

                        return true;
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

            // The tip value itself is the hash.
            return this.tip;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "PercentTipChanged(tip=" + this.tip + ")";
        }
    }

    /**
     * The "Dollar" tip option was clicked.
     *
     * @property tipDisplay Formatted amount representing current tip amount.
     */
    public static final class DollarTipClicked extends ReviewOrderEvent {
        /**
         * Formatted amount representing current tip amount.
         */
        private final String tipDisplay;

        /**
         * Create a new event.
         *
         * @param tipDisplay Formatted amount representing current tip amount.
         */
        public DollarTipClicked(String tipDisplay) {
            super();
            // A null tipDisplay throws here; the text is stored as given, without parsing.
            Intrinsics.checkParameterIsNotNull(tipDisplay, "tipDisplay");

            this.tipDisplay = tipDisplay;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof DollarTipClicked) {
                    DollarTipClicked dollarTipClicked = (DollarTipClicked) obj;

                    // Equality compares the display text, not any parsed amount.
                    if (Intrinsics.areEqual(this.tipDisplay, dollarTipClicked.tipDisplay)) {

                        return true;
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

            String str = this.tipDisplay;

            return str != null ? str.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "DollarTipClicked(tipDisplay=" + this.tipDisplay + ")";
        }
    }

    /**
     * The text for the user entered "Dollar" tip has changed.
     *
     * @property tipDisplay Formatted amount representing current tip amount.
     */
    public static final class DollarTipChanged extends ReviewOrderEvent {
        /**
         * Formatted amount representing current tip amount.
         */
        final String tipDisplay;

        /**
         * Create a new event.
         *
         * @param tipDisplay Formatted amount representing current tip amount.
         */
        public DollarTipChanged(String tipDisplay) {
            super();
            // A null tipDisplay throws here; the text is stored as given, without parsing.
            Intrinsics.checkParameterIsNotNull(tipDisplay, "tipDisplay");

            this.tipDisplay = tipDisplay;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof DollarTipChanged) {
                    DollarTipChanged dollarTipChanged = (DollarTipChanged) obj;

                    if (Intrinsics.areEqual(this.tipDisplay, dollarTipChanged.tipDisplay)) {

                        return true;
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

            String str = this.tipDisplay;

            return str != null ? str.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "DollarTipChanged(tipDisplay=" + this.tipDisplay + ")";
        }
    }

    /**
     * [CreditCard] was selected as the payment source.
     *
     * @property card [CreditCard] that was selected.
     */
    public static final class PaymentCardSelected extends ReviewOrderEvent {
        /**
         * [CreditCard] that was selected.
         */
        final CreditCard card;

        /**
         * Create a new event.
         *
         * @param card [CreditCard] that was selected.
         */
        public PaymentCardSelected(CreditCard card) {
            super();
            // This type does not override equals, so two selections of the same card are not
            // equal.
            Intrinsics.checkParameterIsNotNull(card, "card");

            this.card = card;
        }
    }

    /**
     * [CreditCard] was added for the user.
     *
     * @property card [CreditCard] that was added.
     */
    public static final class PaymentCardAdded extends ReviewOrderEvent {
        /**
         * [CreditCard] that was added.
         */
        final CreditCard card;

        /**
         * Create a new event.
         *
         * @param card [CreditCard] that was added.
         */
        public PaymentCardAdded(CreditCard card) {
            super();
            // A null card throws here.
            Intrinsics.checkParameterIsNotNull(card, "card");

            this.card = card;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof PaymentCardAdded) {
                    PaymentCardAdded paymentCardAdded = (PaymentCardAdded) obj;

                    // Equality defers to CreditCard.equals on the two cards.
                    if (Intrinsics.areEqual(this.card, paymentCardAdded.card)) {

                        return true;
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

            CreditCard creditCard = this.card;

            return creditCard != null ? creditCard.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "PaymentCardAdded(card=" + this.card + ")";
        }
    }

    /**
     * Instructions were changed.
     *
     * @property instructions new user instructions.
     */
    public static final class InstructionsChanged extends ReviewOrderEvent {
        /**
         * new user instructions.
         */
        final String instructions;

        /**
         * Create a new event.
         *
         * @param instructions new user instructions.
         */
        public InstructionsChanged(String instructions) {
            super();
            // A null instructions string throws here; an empty string is accepted.
            Intrinsics.checkParameterIsNotNull(instructions, "instructions");

            this.instructions = instructions;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof InstructionsChanged) {
                    InstructionsChanged instructionsChanged = (InstructionsChanged) obj;

                    if (Intrinsics.areEqual(this.instructions, instructionsChanged.instructions)) {

                        return true;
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

            String str = this.instructions;

            return str != null ? str.hashCode() : 0;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "InstructionsChanged(instructions=" + this.instructions + ")";
        }
    }

    /**
     * An error message to display inline.
     *
     * @property errorMessage The error message to display.
     */
    public static final class InlineError extends ReviewOrderEvent {
        /**
         * The error message to display.
         */
        final String errorMessage;

        /**
         * Create a new event.
         *
         * @param errorMessage The error message to display.
         */
        public InlineError(String errorMessage) {
            super();
            // This event type is separate from ReviewOrderStatus.InlineError; instances of the two
            // never compare equal.
            Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");

            this.errorMessage = errorMessage;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof InlineError) {
                    InlineError inlineError = (InlineError) obj;

                    if (Intrinsics.areEqual(this.errorMessage, inlineError.errorMessage)) {

                        return true;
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
}
