package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.TypeMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * An option selected for an item in an order.
 */
@AllArgsConstructor
@EqualsAndHashCode
@ToString
@TypeMarker("option")
public final class OrderOption implements Parcelable {

    /**
     * {@link Parcelable.Creator}.
     */
    public static final Parcelable.Creator<OrderOption> CREATOR =
            new Parcelable.Creator<OrderOption>() {
                @Override
                public OrderOption createFromParcel(final Parcel source) {
                    return new OrderOption(source);
                }

                @Override
                public OrderOption[] newArray(final int size) {
                    return new OrderOption[size];
                }
            };

    /**
     * Converts a map of option IDs and quantities to a list of options.
     *
     * @param map an option IDs to quantities map
     * @return the list of options
     */
    public static List<OrderOption> convertToListOfOrderOptions(final Map<Long, Integer> map) {
        // One option per map entry, in the map's key iteration order, so a HashMap gives no fixed
        // order. Example: {12 → 2, 15 → 1} yields options (12, 2) and (15, 1). A null quantity
        // fails when unboxed to int; an empty map gives an empty list.
        final List<OrderOption> list = new ArrayList<OrderOption>();
        for (final Long key : map.keySet()) {
            list.add(new OrderOption(key, map.get(key)));
        }

        return list;
    }

    /**
     * The ID of the option.
     */
    @Getter
    private final long id;

    /**
     * The quantity of the option that is applied to the item.
     */
    @Getter
    private final int quantity;

    /**
     * Constructor for Parcel support.
     *
     * @param in incoming Parcel.
     */
    private OrderOption(final Parcel in) {
        // Reads id then quantity, the same order writeToParcel uses.
        this.id = in.readLong();
        this.quantity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeInt(quantity);
    }
}
