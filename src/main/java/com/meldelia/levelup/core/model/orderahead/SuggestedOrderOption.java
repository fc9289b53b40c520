/*
 * Records one selected option of a suggested item (id, name, price and quantity) and carries it
 * through an Android Parcel. The public constructor rejects a null name or price. The private
 * Parcel constructor reads the four fields in exactly the order writeToParcel writes them.
 * SuggestedOrder.getItems reads each option's id and quantity.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

import lombok.Data;
import lombok.NonNull;

@TypeMarker("option")
@Data
public final class SuggestedOrderOption implements Parcelable {
    private final long id;

    @NonNull
    @FieldMarker
    private final String name;

    @NonNull
    @FieldMarker
    private final MonetaryValue priceAmount;

    /**
     * Not range-checked, so zero or negative values are stored unchanged.
     */
    private final int quantity;

    public SuggestedOrderOption(
            final long id,
            final String name,
            final MonetaryValue priceAmount,
            final int quantity
    ) {
        // The name check runs before the price check, so when both are null the exception message
        // is "name".
        this.id = id;
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.name = name;
        if (priceAmount == null) {
            throw new NullPointerException("priceAmount");
        }
        this.priceAmount = priceAmount;
        this.quantity = quantity;
    }

    /**
     * Reached when SuggestedOrderItem reads its selected options through readArrayList with this
     * class's loader.
     */
    public static final Creator<SuggestedOrderOption> CREATOR = new Creator<SuggestedOrderOption>() {
        @Override
        public SuggestedOrderOption createFromParcel(final Parcel source) {
            return new SuggestedOrderOption(source);
        }

        @Override
        public SuggestedOrderOption[] newArray(final int size) {
            return new SuggestedOrderOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Skips the null checks and takes the values exactly as an earlier writeToParcel stored them.
     */
    private SuggestedOrderOption(final Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();
        this.priceAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        this.quantity = source.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here (long, string, parcelable, int) must stay identical to the private
        // constructor's reads.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeParcelable(priceAmount, flags);
        dest.writeInt(quantity);
    }
}
