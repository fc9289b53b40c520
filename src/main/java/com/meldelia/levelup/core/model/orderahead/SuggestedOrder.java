/*
 * Holds one suggested order as a Lombok data record, using a Gson field-name mapping, and carries
 * it between Android components as a Parcelable. The public constructor rejects a null banner,
 * description, item list or total. writeToParcel writes the fields in one fixed order, and the
 * private Parcel constructor reads them back in that same order, rebuilding each
 * SuggestedOrderItem through its own CREATOR. getItems converts the suggested items into OrderItem
 * objects built from each item's id, selected options, quantity and special instructions.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NonNull;

/**
 * The resource definition for a suggested order.
 */
@TypeMarker("order")
@Data
public final class SuggestedOrder implements Parcelable {

    /**
     * The Parcel form stores a constant's name, and reading it back uses valueOf, so a name that
     * no longer matches a constant cannot be read.
     */
    public static enum Type {
        PAST,
        POPULAR,
        UNKNOWN
    }

    @NonNull
    @FieldMarker
    private final Type banner;

    private final String createdAt;

    private final OrderConveyance conveyance;

    @NonNull
    @FieldMarker
    private final String description;


    private final long locationId;

    private final String merchantName;

    private final String specialInstructions;

    /**
     * Maps the JSON key "items" onto this field. The generated getter is getSuggestedOrderItems,
     * which is separate from the deprecated getItems below.
     */
    @SerializedName("items")
    @NonNull
    @FieldMarker
    private final List<SuggestedOrderItem> suggestedOrderItems;


    @NonNull
    @FieldMarker
    private final MonetaryValue totalAmount;

    private final String uuid;

    public SuggestedOrder(
            final Type banner,
            final String createdAt,
            final OrderConveyance conveyance,
            final String description,
            final long locationId,
            final String merchantName,
            final String specialInstructions,
            final List<SuggestedOrderItem> suggestedOrderItems,
            final MonetaryValue totalAmount,
            final String uuid
    ) {
        // All four checks run before any field is assigned. A failure throws a
        // NullPointerException whose message is the parameter name.
        if (banner == null) {
            throw new NullPointerException("banner");
        }
        if (description == null) {
            throw new NullPointerException("description");
        }
        if (suggestedOrderItems == null) {
            throw new NullPointerException("suggestedOrderItems");
        }
        if (totalAmount == null) {
            throw new NullPointerException("totalAmount");
        }
        this.banner = banner;
        this.createdAt = createdAt;
        this.conveyance = conveyance;
        this.description = description;
        this.locationId = locationId;
        this.merchantName = merchantName;
        this.specialInstructions = specialInstructions;
        // The caller's list is stored as given, not copied, so later changes to it show through
        // the getter.
        this.suggestedOrderItems = suggestedOrderItems;
        this.totalAmount = totalAmount;
        this.uuid = uuid;
    }

    public static final Creator<SuggestedOrder> CREATOR = new Creator<SuggestedOrder>() {
        @Override
        public SuggestedOrder createFromParcel(final Parcel source) {
            return new SuggestedOrder(source);
        }

        @Override
        public SuggestedOrder[] newArray(final int size) {
            return new SuggestedOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must match the read order in the private constructor field for field. banner.name() is
        // non-null here because the public constructor rejects a null banner.
        dest.writeString(banner.name());
        dest.writeString(createdAt);
        // writeParcelable accepts null, and readParcelable returns null for it, so an absent
        // conveyance survives the round trip.
        dest.writeParcelable(conveyance, flags);
        dest.writeString(description);
        dest.writeLong(locationId);
        dest.writeString(merchantName);
        dest.writeString(specialInstructions);
        // writeTypedList writes the count and then each item without its class name, so the read
        // side must supply SuggestedOrderItem.CREATOR.
        dest.writeTypedList(suggestedOrderItems);
        dest.writeParcelable(totalAmount, flags);
        dest.writeString(uuid);
    }

    private SuggestedOrder(final Parcel in) {
        // valueOf throws IllegalArgumentException when the stored string is not a Type constant
        // name.
        this.banner = Type.valueOf(in.readString());
        this.createdAt = in.readString();
        this.conveyance = in.readParcelable(OrderConveyance.class.getClassLoader());
        this.description = in.readString();
        this.locationId = in.readLong();
        this.merchantName = in.readString();
        this.specialInstructions = in.readString();
        this.suggestedOrderItems = in.createTypedArrayList(SuggestedOrderItem.CREATOR);
        this.totalAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.uuid = in.readString();
    }

    /**
     * @return an instance of {@link OrderItem} for each element in {@link #suggestedOrderItems}
     */
    @Deprecated
    public List<OrderItem> getItems() {
        // Each call builds a fresh list, so changes to the result do not reach
        // suggestedOrderItems.
        final List<OrderItem> out = new ArrayList<>();

        for (final SuggestedOrderItem suggestedOrderItem : suggestedOrderItems) {
            // Keyed by option id, so a repeated id keeps only its last quantity. For example,
            // options (7, qty 1) and (7, qty 3) give {7=3}. HashMap does not keep the selection
            // order.
            final Map<Long, Integer> singleOptionMap = new HashMap<>();
            for (final SuggestedOrderOption suggestedOrderOption : suggestedOrderItem.getSelectedOptions()) {
                singleOptionMap.put(suggestedOrderOption.getId(), suggestedOrderOption.getQuantity());
            }
            // Special instructions come from the item, not from the order-level
            // specialInstructions field.
            final OrderItem newOrderItem = new OrderItem(
                    suggestedOrderItem.getId(),
                    OrderOption.convertToListOfOrderOptions(singleOptionMap),
                    suggestedOrderItem.getQuantity(), suggestedOrderItem.getSpecialInstructions()
            );
            out.add(newOrderItem);
        }
        return out;
    }
}
