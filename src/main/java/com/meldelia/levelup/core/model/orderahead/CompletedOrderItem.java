/*
 * Holds one line of a finished order: an item name, a quantity and a description of the chosen
 * options, passed between components as a Parcelable. The public constructor refuses null for both
 * strings, while the private Parcel constructor reads the three fields back in the order
 * writeToParcel writes them. equals and hashCode compare all three fields.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;

public final class CompletedOrderItem implements Parcelable {
    @FieldMarker
    private final String name;
    private final int quantity;
    @FieldMarker
    private final String selectedOptionsDescription;

    /**
     * Must read in the same order writeToParcel writes, name then quantity then options, because
     * Parcel data carries no field names.
     */
    private CompletedOrderItem(Parcel parcel) {
        this.name = parcel.readString();
        this.quantity = parcel.readInt();
        this.selectedOptionsDescription = parcel.readString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CompletedOrderItem)) {
            return false;
        }
        CompletedOrderItem completedOrderItem = (CompletedOrderItem) obj;
        String name = getName();
        String otherName = completedOrderItem.getName();
        if (name != null ? !name.equals(otherName) : otherName != null) {
            return false;
        }
        if (getQuantity() != completedOrderItem.getQuantity()) {
            return false;
        }
        String selectedOptionsDescription = getSelectedOptionsDescription();
        String otherSelectedOptionsDescription = completedOrderItem.getSelectedOptionsDescription();
        // The options comparison is the last check, so its result is the method's result once name
        // and quantity match.
        if (selectedOptionsDescription == null) {
            if (otherSelectedOptionsDescription == null) {
                return true;
            }
        } else if (selectedOptionsDescription.equals(otherSelectedOptionsDescription)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String name = getName();
        int selectedOptionsHash = 43;
        // Unrolls the same running hash as in CompletedOrder, starting from 1 and using multiplier
        // 59 with null counting as 43. For name "a" (hash 97), quantity 2 and options "b" (hash
        // 98): (97 + 59) * 59 = 9204, 9204 + 2 = 9206, 9206 * 59 = 543154, and 543154 + 98 =
        // 543252.
        int hashCode = ((name == null ? 43 : name.hashCode()) + 59) * 59;
        int quantity = getQuantity();
        String selectedOptionsDescription = getSelectedOptionsDescription();
        int partial = (hashCode + quantity) * 59;
        if (selectedOptionsDescription != null) {
            selectedOptionsHash = selectedOptionsDescription.hashCode();
        }
        return partial + selectedOptionsHash;
    }

    @Override
    public final String toString() {
        return "CompletedOrderItem(name=" + getName() + ", quantity=" + getQuantity() + ", selectedOptionsDescription=" + getSelectedOptionsDescription() + ")";
    }

    public final String getName() {
        return this.name;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final String getSelectedOptionsDescription() {
        return this.selectedOptionsDescription;
    }

    /**
     * Quantity is taken as given, with no range check, so zero or negative values are kept.
     */
    public CompletedOrderItem(String name, int quantity, String selectedOptionsDescription) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (selectedOptionsDescription == null) {
            throw new NullPointerException("selectedOptionsDescription");
        }
        this.name = name;
        this.quantity = quantity;
        this.selectedOptionsDescription = selectedOptionsDescription;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.quantity);
        parcel.writeString(this.selectedOptionsDescription);
    }

    public static final Creator<CompletedOrderItem> CREATOR = new Creator<CompletedOrderItem>() {
        @Override
        public final CompletedOrderItem createFromParcel(Parcel parcel) {
            return new CompletedOrderItem(parcel);
        }

        @Override
        public final CompletedOrderItem[] newArray(int size) {
            return new CompletedOrderItem[size];
        }
    };
}
