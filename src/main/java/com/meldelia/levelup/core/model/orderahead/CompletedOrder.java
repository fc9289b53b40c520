/*
 * Holds one finished order as an immutable value that can travel between Android components as a
 * Parcelable. The public constructor rejects null for the nine fields marked with FieldMarker and
 * leaves instructions, phone and readyAt nullable. writeToParcel and the private Parcel
 * constructor must handle the fourteen fields in the same order, because Parcel data carries no
 * field names; CREATOR connects the constructor to the framework. equals and hashCode cover all
 * fourteen fields, so two instances with identical content count as equal.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

public final class CompletedOrder implements Parcelable {
    @FieldMarker
    private final OrderConveyance conveyance;
    @FieldMarker
    private final MonetaryValue discountAmount;
    /**
     * Nullable: the public constructor does not check it, and equals, hashCode and toString all
     * treat null as a normal value.
     */
    private final String instructions;
    @FieldMarker
    private final List<CompletedOrderItem> items;
    private final double latitude;
    @FieldMarker
    private final String locationSubtitle;
    @FieldMarker
    private final String locationTitle;
    private final double longitude;
    @FieldMarker
    private final String merchantName;
    @FieldMarker
    private final String orderNumber;
    private final String phone;
    private final String readyAt;
    @FieldMarker
    private final MonetaryValue totalAmount;
    @FieldMarker
    private final String uuid;

    /**
     * Reads fields in exactly the order writeToParcel writes them; if the two orders differ, later
     * values come back scrambled or the read fails. This path runs no null checks, so it restores
     * whatever was written.
     */
    private CompletedOrder(Parcel parcel) {
        this.conveyance = parcel.readParcelable(OrderConveyance.class.getClassLoader());
        this.discountAmount = parcel.readParcelable(MonetaryValue.class.getClassLoader());
        this.instructions = parcel.readString();
        // Builds each element with CompletedOrderItem.CREATOR, matching the writeTypedList call
        // used when writing.
        this.items = parcel.createTypedArrayList(CompletedOrderItem.CREATOR);
        this.latitude = parcel.readDouble();
        this.locationSubtitle = parcel.readString();
        this.locationTitle = parcel.readString();
        this.longitude = parcel.readDouble();
        this.merchantName = parcel.readString();
        this.orderNumber = parcel.readString();
        this.phone = parcel.readString();
        this.readyAt = parcel.readString();
        this.totalAmount = parcel.readParcelable(MonetaryValue.class.getClassLoader());
        this.uuid = parcel.readString();
    }

    /**
     * The checks run in parameter order and stop at the first null, so the exception message names
     * only the first missing field.
     */
    public CompletedOrder(OrderConveyance conveyance, MonetaryValue discountAmount, String instructions, List<CompletedOrderItem> items, double latitude, String locationSubtitle, String locationTitle, double longitude, String merchantName, String orderNumber, String phone, String readyAt, MonetaryValue totalAmount, String uuid) {
        if (conveyance == null) {
            throw new NullPointerException("conveyance");
        } else if (discountAmount == null) {
            throw new NullPointerException("discountAmount");
        } else if (items == null) {
            throw new NullPointerException("items");
        } else if (locationSubtitle == null) {
            throw new NullPointerException("locationSubtitle");
        } else if (locationTitle == null) {
            throw new NullPointerException("locationTitle");
        } else if (merchantName == null) {
            throw new NullPointerException("merchantName");
        } else if (orderNumber == null) {
            throw new NullPointerException("orderNumber");
        } else if (totalAmount == null) {
            throw new NullPointerException("totalAmount");
        } else if (uuid == null) {
            throw new NullPointerException("uuid");
        } else {
            this.conveyance = conveyance;
            this.discountAmount = discountAmount;
            this.instructions = instructions;
            // The caller's list reference is stored as it is, so later changes to that list appear
            // through getItems, equals and hashCode.
            this.items = items;
            this.latitude = latitude;
            this.locationSubtitle = locationSubtitle;
            this.locationTitle = locationTitle;
            this.longitude = longitude;
            this.merchantName = merchantName;
            this.orderNumber = orderNumber;
            this.phone = phone;
            this.readyAt = readyAt;
            this.totalAmount = totalAmount;
            this.uuid = uuid;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CompletedOrder)) {
            return false;
        }
        CompletedOrder completedOrder = (CompletedOrder) obj;
        OrderConveyance conveyance = getConveyance();
        OrderConveyance otherConveyance = completedOrder.getConveyance();
        // Each reference field counts as equal if both sides are null or equals holds; the first
        // difference found returns false at once.
        if (conveyance != null ? !conveyance.equals(otherConveyance) : otherConveyance != null) {
            return false;
        }
        MonetaryValue discountAmount = getDiscountAmount();
        MonetaryValue otherDiscountAmount = completedOrder.getDiscountAmount();
        if (discountAmount != null ? !discountAmount.equals(otherDiscountAmount) : otherDiscountAmount != null) {
            return false;
        }
        String instructions = getInstructions();
        String otherInstructions = completedOrder.getInstructions();
        if (instructions != null ? !instructions.equals(otherInstructions) : otherInstructions != null) {
            return false;
        }
        List<CompletedOrderItem> items = getItems();
        List<CompletedOrderItem> otherItems = completedOrder.getItems();
        if (items != null ? !items.equals(otherItems) : otherItems != null) {
            return false;
        }
        // Double.compare, not ==, keeps equals consistent with the bit-based hashCode: NaN matches
        // NaN, and 0.0 differs from -0.0.
        if (Double.compare(getLatitude(), completedOrder.getLatitude()) != 0) {
            return false;
        }
        String locationSubtitle = getLocationSubtitle();
        String otherLocationSubtitle = completedOrder.getLocationSubtitle();
        if (locationSubtitle != null ? !locationSubtitle.equals(otherLocationSubtitle) : otherLocationSubtitle != null) {
            return false;
        }
        String locationTitle = getLocationTitle();
        String otherLocationTitle = completedOrder.getLocationTitle();
        if (locationTitle != null ? !locationTitle.equals(otherLocationTitle) : otherLocationTitle != null) {
            return false;
        }
        if (Double.compare(getLongitude(), completedOrder.getLongitude()) != 0) {
            return false;
        }
        String merchantName = getMerchantName();
        String otherMerchantName = completedOrder.getMerchantName();
        if (merchantName != null ? !merchantName.equals(otherMerchantName) : otherMerchantName != null) {
            return false;
        }
        String orderNumber = getOrderNumber();
        String otherOrderNumber = completedOrder.getOrderNumber();
        if (orderNumber != null ? !orderNumber.equals(otherOrderNumber) : otherOrderNumber != null) {
            return false;
        }
        String phone = getPhone();
        String otherPhone = completedOrder.getPhone();
        if (phone != null ? !phone.equals(otherPhone) : otherPhone != null) {
            return false;
        }
        String readyAt = getReadyAt();
        String otherReadyAt = completedOrder.getReadyAt();
        if (readyAt != null ? !readyAt.equals(otherReadyAt) : otherReadyAt != null) {
            return false;
        }
        MonetaryValue totalAmount = getTotalAmount();
        MonetaryValue otherTotalAmount = completedOrder.getTotalAmount();
        if (totalAmount != null ? !totalAmount.equals(otherTotalAmount) : otherTotalAmount != null) {
            return false;
        }
        String uuid = getUuid();
        String otherUuid = completedOrder.getUuid();
        // The final field's result becomes the method's result, so true is returned only when
        // every earlier check has passed.
        if (uuid == null) {
            if (otherUuid == null) {
                return true;
            }
        } else if (uuid.equals(otherUuid)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field in turn multiplies the running value by 59 and adds that field's hash, with
        // null counting as 43, in the same field order equals uses.
        int result = 1;
        OrderConveyance conveyance = getConveyance();
        result = result * 59 + (conveyance == null ? 43 : conveyance.hashCode());
        MonetaryValue discountAmount = getDiscountAmount();
        result = result * 59 + (discountAmount == null ? 43 : discountAmount.hashCode());
        String instructions = getInstructions();
        result = result * 59 + (instructions == null ? 43 : instructions.hashCode());
        List<CompletedOrderItem> items = getItems();
        result = result * 59 + (items == null ? 43 : items.hashCode());
        long latitudeBits = Double.doubleToLongBits(getLatitude());
        // Folds the 64-bit pattern into an int by XORing its high and low halves; for 1.0 the bits
        // are 0x3FF0000000000000, giving 0x3FF00000.
        result = result * 59 + (int) (latitudeBits >>> 32 ^ latitudeBits);
        String locationSubtitle = getLocationSubtitle();
        result = result * 59 + (locationSubtitle == null ? 43 : locationSubtitle.hashCode());
        String locationTitle = getLocationTitle();
        result = result * 59 + (locationTitle == null ? 43 : locationTitle.hashCode());
        long longitudeBits = Double.doubleToLongBits(getLongitude());
        result = result * 59 + (int) (longitudeBits >>> 32 ^ longitudeBits);
        String merchantName = getMerchantName();
        result = result * 59 + (merchantName == null ? 43 : merchantName.hashCode());
        String orderNumber = getOrderNumber();
        result = result * 59 + (orderNumber == null ? 43 : orderNumber.hashCode());
        String phone = getPhone();
        result = result * 59 + (phone == null ? 43 : phone.hashCode());
        String readyAt = getReadyAt();
        result = result * 59 + (readyAt == null ? 43 : readyAt.hashCode());
        MonetaryValue totalAmount = getTotalAmount();
        result = result * 59 + (totalAmount == null ? 43 : totalAmount.hashCode());
        String uuid = getUuid();
        return result * 59 + (uuid == null ? 43 : uuid.hashCode());
    }

    @Override
    public final String toString() {
        return "CompletedOrder(conveyance=" + getConveyance() + ", discountAmount=" + getDiscountAmount() + ", instructions=" + getInstructions() + ", items=" + getItems() + ", latitude=" + getLatitude() + ", locationSubtitle=" + getLocationSubtitle() + ", locationTitle=" + getLocationTitle() + ", longitude=" + getLongitude() + ", merchantName=" + getMerchantName() + ", orderNumber=" + getOrderNumber() + ", phone=" + getPhone() + ", readyAt=" + getReadyAt() + ", totalAmount=" + getTotalAmount() + ", uuid=" + getUuid() + ")";
    }

    public final OrderConveyance getConveyance() {
        return this.conveyance;
    }

    public final MonetaryValue getDiscountAmount() {
        return this.discountAmount;
    }

    public final String getInstructions() {
        return this.instructions;
    }

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public final List<CompletedOrderItem> getItems() {
        return this.items;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final String getLocationSubtitle() {
        return this.locationSubtitle;
    }

    public final String getLocationTitle() {
        return this.locationTitle;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final String getMerchantName() {
        return this.merchantName;
    }

    public final String getOrderNumber() {
        return this.orderNumber;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getReadyAt() {
        return this.readyAt;
    }

    public final MonetaryValue getTotalAmount() {
        return this.totalAmount;
    }

    public final String getUuid() {
        return this.uuid;
    }

    @Override
    public final int describeContents() {
        // Zero declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable also records the class name, which is why the reading side passes a
        // class loader to readParcelable.
        parcel.writeParcelable(this.conveyance, flags);
        parcel.writeParcelable(this.discountAmount, flags);
        parcel.writeString(this.instructions);
        // Writes each item through its own writeToParcel; the reading side restores the list with
        // CompletedOrderItem.CREATOR.
        parcel.writeTypedList(this.items);
        parcel.writeDouble(this.latitude);
        parcel.writeString(this.locationSubtitle);
        parcel.writeString(this.locationTitle);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.merchantName);
        parcel.writeString(this.orderNumber);
        parcel.writeString(this.phone);
        parcel.writeString(this.readyAt);
        parcel.writeParcelable(this.totalAmount, flags);
        parcel.writeString(this.uuid);
    }

    /**
     * The Android framework looks up this static field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<CompletedOrder> CREATOR = new Creator<CompletedOrder>() {
        @Override
        public final CompletedOrder createFromParcel(Parcel parcel) {
            return new CompletedOrder(parcel);
        }

        @Override
        public final CompletedOrder[] newArray(int size) {
            return new CompletedOrder[size];
        }
    };
}
