package com.meldelia.levelup.ui.screen.revieworder;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.screen.checkout.Amount;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * View state for the [REVIEW] screen.
 *
 * @property cartItems List of [OrderAheadCartItem] to display above the list.
 * @property status Current [ReviewOrderStatus] of the [REVIEW].
 * @property items List of [ReviewOrderItem] in their order for display.
 * @property total Formatted/[Currency] total of the order.
 * @property userPhoneNumber Phone Number entered by the user.
 */
public final class ReviewOrderViewState {
    /**
     * List of [OrderAheadCartItem] to display above the list.
     */
    public final List<OrderAheadCartItem> cartItems;
    /**
     * Current [ReviewOrderStatus] of the [REVIEW].
     */
    final ReviewOrderStatus status;
    /**
     * List of [ReviewOrderItem] in their order for display.
     */
    public final List<ReviewOrderItem> items;
    /**
     * Formatted/[Currency] total of the order.
     */
    final Amount total;
    /**
     * Phone Number entered by the user.
     */
    final String userPhoneNumber;

    /**
     * Create a new [REVIEW] view state.
     *
     * @param cartItems List of [OrderAheadCartItem] to display above the list.
     * @param status Current [ReviewOrderStatus] of the [REVIEW].
     * @param items List of [ReviewOrderItem] in their order for display.
     * @param total Formatted/[Currency] total of the order.
     * @param userPhoneNumber Phone Number entered by the user.
     */
    private ReviewOrderViewState(List<OrderAheadCartItem> cartItems,
        ReviewOrderStatus status, List<ReviewOrderItem> items,
        Amount total, String userPhoneNumber) {
        // Only userPhoneNumber may be null; the other four fields throw if given null.
        super();
        Intrinsics.checkParameterIsNotNull(cartItems, "cartItems");
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(total, "total");

        this.cartItems = cartItems;
        this.status = status;
        this.items = items;
        this.total = total;
        this.userPhoneNumber = userPhoneNumber;
    }

    /**
     * Create a new [REVIEW] view state.
     */
    public ReviewOrderViewState() {
        // The default state is Ready, with empty lists, a zero Amount with empty text, and no
        // phone number.
        this(new ArrayList(), ReviewOrderStatus.Ready.INSTANCE, new ArrayList(), new Amount(0, ""),
            null);
    }

    /**
     * Copy this [ReviewOrderViewState] with optional changes.
     */
    public static ReviewOrderViewState copy(ReviewOrderViewState viewState,
        List newCartItems, ReviewOrderStatus newStatus, List newItems,
        Amount newTotal, String newUserPhoneNumber, int mask) {

        // Each set mask bit keeps the old field: 1 cartItems, 2 status, 4 items, 8 total, 16 phone
        // number. For example, mask 29 (1+4+8+16) changes only status.
        List cartItems =
            ((mask & 1) != 0) ? viewState.cartItems : newCartItems;
        ReviewOrderStatus status =
            ((mask & 2) != 0) ? viewState.status : newStatus;
        List items = ((mask & 4) != 0) ? viewState.items : newItems;

        Amount total = ((mask & 8) != 0) ? viewState.total : newTotal;
        String userPhoneNumber =
            ((mask & 16) != 0) ? viewState.userPhoneNumber : newUserPhoneNumber;

        // These checks run on the chosen values, so a null argument throws only when its bit is
        // clear.
        Intrinsics.checkParameterIsNotNull(cartItems, "cartItems");
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(total, "total");

        return new ReviewOrderViewState(cartItems, status, items, total, userPhoneNumber);
    }

    /**
     * Compares references and type for equality.
     */
    @Override public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReviewOrderViewState) {
                ReviewOrderViewState reviewOrderViewState = (ReviewOrderViewState) obj;

                // Equality compares all five fields; the lists are compared by List.equals on
                // their elements.
                return Intrinsics.areEqual(this.cartItems, reviewOrderViewState.cartItems)
                    && Intrinsics.areEqual(this.status, reviewOrderViewState.status) && Intrinsics.areEqual(this.items,
                    reviewOrderViewState.items) && Intrinsics.areEqual(this.total, reviewOrderViewState.total)
                    && Intrinsics.areEqual(this.userPhoneNumber, reviewOrderViewState.userPhoneNumber);
            } else {
                return false;
            }
        } else {

            return true;
        }
    }

    /**
     * Hash code of the fields.
     */
    @Override public final int hashCode() {

        List list = this.cartItems;

        int i = 0;
        // Each field is folded in with a multiplier of 31, and a null field counts as 0.
        int i2 = (list != null ? list.hashCode() : 0) * 31;
        ReviewOrderStatus status = this.status;

        int i3 = (i2 + (status != null ? status.hashCode() : 0)) * 31;

        List list2 = this.items;

        int i4 = (i3 + (list2 != null ? list2.hashCode() : 0)) * 31;
        Amount amount = this.total;

        int i5 = (i4 + (amount != null ? amount.hashCode() : 0)) * 31;
        String str = this.userPhoneNumber;

        if (str != null) {
            i = str.hashCode();
        }

        return i5 + i;
    }

    /**
     * String form of the fields.
     */
    @Override public final String toString() {

        return "ReviewOrderViewState(cartItems=" + this.cartItems + ", status=" + this.status +
            ", items=" + this.items + ", total=" + this.total + ", userPhoneNumber=" + this
            .userPhoneNumber + ")";
    }
}
