/*
 * Represents a pending order bound for one merchant location, built from a pickup conveyance, a
 * list of order items, an optional note and an optional tip, and packable into an Android Parcel.
 * The public constructor rejects a null conveyance or item list; the note and tip may be null.
 * equals, hashCode and toString cover every field through the getters. writeToParcel and the
 * private Parcel constructor must read and write the fields in the same order, since the parcel
 * holds only positional values.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

/**
 * An order to be eventually placed (via checkout) at a merchant. Does not represent an order that
 * has been placed.
 */
@TypeMarker
public final class Order implements Parcelable {

    /**
     * {@link android.os.Parcelable} implementation.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

        @Override
        public Order createFromParcel(final Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(final int size) {
            return new Order[size];
        }
    };

    /**
     * Ctor.
     *
     * @param conveyance the pickup conveyance.
     * @param items order items.
     * @param locationId the ID of the merchant location this order is destined for.
     * @param specialInstructions special instructions or {@code null} if none specified.
     * @param tipAmount tip amount for the order.
     */
    public Order(final OrderConveyance conveyance,
            final List<OrderItem> items,
            final long locationId,
            final String specialInstructions,
            final MonetaryValue tipAmount) {
        // Only conveyance and items are required; specialInstructions and tipAmount may
        // legitimately be null.
        if (null == conveyance) {
            throw new NullPointerException("conveyance"); //$NON-NLS-1$
        }
        if (null == items) {
            throw new NullPointerException("items"); //$NON-NLS-1$
        }
        // The item list reference is stored as passed, so the order sees any later changes the
        // caller makes to that list.
        this.conveyance = conveyance;
        this.items = items;
        this.locationId = locationId;
        this.specialInstructions = specialInstructions;
        this.tipAmount = tipAmount;
    }

    public final OrderConveyance getConveyance() {
        return conveyance;
    }

    public final List<OrderItem> getItems() {
        return items;
    }

    public final long getLocationId() {
        return locationId;
    }

    public final String getSpecialInstructions() {
        return specialInstructions;
    }

    public final MonetaryValue getTipAmount() {
        return tipAmount;
    }

    /**
     * Fields are declared after the getters; in Java this placement has no effect on
     * initialization or access.
     */
    @FieldMarker
    private final OrderConveyance conveyance;
    @FieldMarker
    private final List<OrderItem> items;
    private final long locationId;
    private final String specialInstructions;
    private final MonetaryValue tipAmount;

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Order)) {
            return false;
        }
        final Order other = (Order) o;
        final OrderConveyance thisConveyance = getConveyance();
        final OrderConveyance otherConveyance = other.getConveyance();
        // Comparison stops at the first differing field; lists compare element by element through
        // OrderItem.equals.
        if (thisConveyance == null ? otherConveyance != null
                : !thisConveyance.equals(otherConveyance)) {
            return false;
        }
        final List<OrderItem> thisItems = getItems();
        final List<OrderItem> otherItems = other.getItems();
        if (thisItems == null ? otherItems != null : !thisItems.equals(otherItems)) {
            return false;
        }
        // locationId is a primitive, so a plain != comparison is enough and no null check is
        // needed.
        if (getLocationId() != other.getLocationId()) {
            return false;
        }
        final String thisSpecialInstructions = getSpecialInstructions();
        final String otherSpecialInstructions = other.getSpecialInstructions();
        // Two orders without special instructions (both null) count as equal, while null and an
        // empty string do not.
        if (thisSpecialInstructions == null ? otherSpecialInstructions != null
                : !thisSpecialInstructions.equals(otherSpecialInstructions)) {
            return false;
        }
        final MonetaryValue thisTipAmount = getTipAmount();
        final MonetaryValue otherTipAmount = other.getTipAmount();
        if (thisTipAmount == null ? otherTipAmount != null
                : !thisTipAmount.equals(otherTipAmount)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 59;
        int result = 1;
        final OrderConveyance thisConveyance = getConveyance();
        result = result * prime + (thisConveyance == null ? 43 : thisConveyance.hashCode());
        final List<OrderItem> thisItems = getItems();
        result = result * prime + (thisItems == null ? 43 : thisItems.hashCode());
        final long thisLocationId = getLocationId();
        // XORs the high and low 32-bit halves of the ID; for example, location ID 4294967297 (high
        // half 1, low half 1) contributes 0.
        result = result * prime + (int) (thisLocationId >>> 32 ^ thisLocationId);
        final String thisSpecialInstructions = getSpecialInstructions();
        // A missing note adds the fixed constant 43, so orders differing only by null versus some
        // string usually hash apart.
        result = result * prime
                + (thisSpecialInstructions == null ? 43 : thisSpecialInstructions.hashCode());
        final MonetaryValue thisTipAmount = getTipAmount();
        result = result * prime + (thisTipAmount == null ? 43 : thisTipAmount.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Order(conveyance=" + getConveyance() + ", items=" + getItems() + ", locationId="
                + getLocationId() + ", specialInstructions=" + getSpecialInstructions()
                + ", tipAmount=" + getTipAmount() + ")";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // Writes in the order conveyance, items, location ID, instructions, tip; the private
        // constructor below reads the same sequence.
        dest.writeParcelable(getConveyance(), flags);
        dest.writeTypedList(getItems());
        dest.writeLong(getLocationId());
        // writeString accepts null, so an order without instructions round-trips with a null note.
        dest.writeString(getSpecialInstructions());
        // A null tip is written as a null parcelable and is read back as null.
        dest.writeParcelable(getTipAmount(), flags);
    }

    /**
     * @param source parcel from which to deserialize a new {@link Order}.
     */
    private Order(final Parcel source) {
        // The class loader lets the framework locate OrderConveyance's creator for the stored
        // parcelable.
        conveyance = source.readParcelable(
                OrderConveyance.class.getClassLoader());
        // Each element is rebuilt with OrderItem.CREATOR, matching the writeTypedList call that
        // wrote the items.
        items = source.createTypedArrayList(OrderItem.CREATOR);
        // Reads the location ID as the third field, after the conveyance and the items.
        locationId = source.readLong();
        specialInstructions = source.readString();
        // Read last to match the write order; reading out of order would shift every later value.
        tipAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
    }
}
