package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

/**
 * Represents an item to be ordered.
 */
@ToString
@AllArgsConstructor
@EqualsAndHashCode
@TypeMarker("item")
public final class OrderItem implements Parcelable {

    /**
     * {@link Parcelable.Creator}.
     */
    public static final Parcelable.Creator<OrderItem> CREATOR =
            new Parcelable.Creator<OrderItem>() {
                @Override
                public OrderItem createFromParcel(final Parcel source) {
                    return new OrderItem(source);
                }

                @Override
                public OrderItem[] newArray(final int size) {
                    return new OrderItem[size];
                }
            };

    /**
     * The ID of the item to order.
     */
    @Getter
    private final long id;

    /**
     * The options for the item to order.
     */
    @FieldMarker
    @Getter
    @NonNull
    private final List<OrderOption> options;

    /**
     * The number of items to order.
     */
    @Getter
    private final int quantity;

    /**
     * The item's special instructions.
     */
    @Getter
    private final String specialInstructions;

    /**
     * Constructor for Parcel support.
     *
     * @param in incoming Parcel.
     */
    private OrderItem(final Parcel in) {
        // Fields are read in the order writeToParcel writes them: id, options, quantity, special
        // instructions. The options need the OrderOption class loader because writeList stores
        // each option with its class name.
        this.id = in.readLong();
        // noinspection unchecked
        this.options = in.readArrayList(OrderOption.class.getClassLoader());
        this.quantity = in.readInt();
        this.specialInstructions = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        // writeList tags each element with its type, unlike writeTypedList, so the read side uses
        // readArrayList with a class loader rather than a CREATOR.
        dest.writeList(options);
        dest.writeInt(quantity);
        dest.writeString(specialInstructions);
    }

    /**
     * Get the option IDs.
     *
     * @return the option IDs.
     * @deprecated You should send {@link OrderOption}.
     */
    @Deprecated
    public List<Long> getOptionIds() {
        // Builds a new list with one ID per option, in option order. Option quantities are
        // dropped, so an option with ID 7 and quantity 3 contributes a single 7. An item with no
        // options gives an empty list.
        final List<Long> newList = new ArrayList<>();

        for (final OrderOption option : this.options) {
            newList.add(option.getId());
        }

        return newList;
    }
}
