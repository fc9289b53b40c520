package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import lombok.Data;
import lombok.Getter;

/**
 * Contains information related to how an order should be conveyed.
 */
@Data
public final class OrderConveyance implements Parcelable {

    public static final Parcelable.Creator<OrderConveyance> CREATOR =
            new Parcelable.Creator<OrderConveyance>() {
                @Override
                public OrderConveyance createFromParcel(final Parcel in) {
                    return new OrderConveyance(in);
                }

                @Override
                public OrderConveyance[] newArray(final int size) {
                    return new OrderConveyance[size];
                }
            };

    /**
     * The ID of a delivery {@link com.meldelia.levelup.core.model.Address}.
     */
    @Nullable
    @Getter
    private final Long deliveryAddressId;

    /**
     * The desired time that food be ready, if they'd like to send that with their order.
     */
    @Nullable
    @Getter
    private final String desiredReadyTime;

    /**
     * Whether this order has been configured as pickup or delivery.
     */
    @Nullable
    private final FulfillmentType fulfillmentType;

    /**
     * Constructor.
     *
     * @param deliveryAddressId the ID of a delivery {@link com.meldelia.levelup.core.model.Address}.
     * @param desiredReadyTime  the desired time that food be ready, if they'd like to send that
     *                          with their order.
     * @param fulfillmentType   whether this order has been configured as pickup or delivery.
     */
    public OrderConveyance(@Nullable final Long deliveryAddressId,
            @Nullable final String desiredReadyTime,
            @Nullable final FulfillmentType fulfillmentType) {
        super();
        this.deliveryAddressId = deliveryAddressId;
        this.desiredReadyTime = desiredReadyTime;
        this.fulfillmentType = fulfillmentType;
    }

    /**
     * Must read fields in the same order writeToParcel writes them.
     */
    private OrderConveyance(@NonNull final Parcel in) {
        deliveryAddressId = (Long) in.readValue(Long.class.getClassLoader());
        desiredReadyTime = in.readString();
        // A null type never reaches the parcel, because the writer substitutes UNKNOWN. Any other
        // unmatched name makes valueOf throw.
        fulfillmentType = FulfillmentType.valueOf(in.readString());
    }

    @NonNull
    public FulfillmentType getFulfillmentType() {
        // Callers always get a constant. A null field reads as UNKNOWN.
        return fulfillmentType != null ? fulfillmentType : FulfillmentType.UNKNOWN;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeValue(deliveryAddressId);
        dest.writeString(desiredReadyTime);
        // The getter keeps null out of the parcel. As a result, a null type comes back as UNKNOWN,
        // not null, after parcelling.
        dest.writeString(getFulfillmentType().name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Constants are parcelled by name, so both sides need the same names for valueOf to succeed.
     */
    public enum FulfillmentType {
        DELIVERY, PICKUP, UNKNOWN
    }
}
