package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

/**
 * The status of an order-ahead order in its current state.
 */
@ToString
@EqualsAndHashCode
@AllArgsConstructor
public final class OrderStatus implements Parcelable {

    /**
     * {@link Parcelable.Creator}.
     */
    public static final Parcelable.Creator<OrderStatus> CREATOR =
            new Parcelable.Creator<OrderStatus>() {
                @Override
                public OrderStatus createFromParcel(final Parcel source) {
                    return new OrderStatus(source);
                }

                @Override
                public OrderStatus[] newArray(final int size) {
                    return new OrderStatus[size];
                }
            };

    /**
     * The order's URL.
     */
    @Getter
    @NonNull
    @FieldMarker
    private final String orderUrl;

    /**
     * The order's state, if one was provided.
     */
    private final State state;

    /**
     * The order's UUID.
     */
    @Getter
    @NonNull
    @FieldMarker
    private final String uuid;

    /**
     * Constructor for Parcel support.
     *
     * @param in incoming {@link Parcel}.
     */
    private OrderStatus(final Parcel in) {
        this.orderUrl = in.readString();

        // The write side always stores a constant's name, never null, so valueOf succeeds for
        // parcels written by this class; any other string makes valueOf throw
        // IllegalArgumentException. A status built with a null state comes back with UNKNOWN.
        this.state = State.valueOf(in.readString());

        this.uuid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(orderUrl);
        // Uses getState() rather than the field so a missing state is written as UNKNOWN instead
        // of failing on null.
        dest.writeString(getState().name());
        dest.writeString(uuid);
    }

    /**
     * The order's state, if one was provided.
     *
     * @return the state. This will be {@link State#UNKNOWN} if no state was provided.
     */
    @NonNull
    public State getState() {
        // A missing state is reported as UNKNOWN, so callers never see null.
        if (null == this.state) {
            return State.UNKNOWN;
        }

        return this.state;
    }
}
