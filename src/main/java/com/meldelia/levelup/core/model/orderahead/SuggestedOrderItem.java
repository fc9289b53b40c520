/*
 * Carries one item of a suggested order: id, name, option ids, price, quantity, selected options
 * with a text summary, and instructions. It passes through an Android Parcel. The public
 * constructor rejects a null name, option id list, price, selected option list or options
 * description, and leaves id, quantity and special instructions unchecked. writeToParcel and the
 * private Parcel constructor list the fields in the same order; both lists go through generic
 * writeList/readArrayList, so each element carries its own type tag. SuggestedOrder holds these
 * items and reads their id, quantity, options and instructions in getItems.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

import lombok.Data;
import lombok.NonNull;

@TypeMarker("item")
@Data
public final class SuggestedOrderItem implements Parcelable {
    private final long id;

    @NonNull
    @FieldMarker
    private final String name;

    @NonNull
    @FieldMarker
    private final List<Long> optionIds;

    @NonNull
    @FieldMarker
    private final MonetaryValue priceAmount;
    /**
     * Not range-checked, so zero or negative values are stored as given.
     */
    private final int quantity;

    @NonNull
    @FieldMarker
    private final List<SuggestedOrderOption> selectedOptions;

    @NonNull
    @FieldMarker
    private final String selectedOptionsDescription;

    private final String specialInstructions;

    public SuggestedOrderItem(
            final long id,
            final String name,
            final List<Long> optionIds,
            final MonetaryValue priceAmount,
            final int quantity,
            final List<SuggestedOrderOption> selectedOptions,
            final String selectedOptionsDescription,
            final String specialInstructions
    ) {
        // Each null check sits just before its assignment. The first null met throws a
        // NullPointerException named after the field, and construction ends there.
        this.id = id;
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.name = name;
        if (optionIds == null) {
            throw new NullPointerException("optionIds");
        }
        this.optionIds = optionIds;
        if (priceAmount == null) {
            throw new NullPointerException("priceAmount");
        }
        this.priceAmount = priceAmount;
        this.quantity = quantity;
        if (selectedOptions == null) {
            throw new NullPointerException("selectedOptions");
        }
        this.selectedOptions = selectedOptions;
        if (selectedOptionsDescription == null) {
            throw new NullPointerException("selectedOptionsDescription");
        }
        this.selectedOptionsDescription = selectedOptionsDescription;
        this.specialInstructions = specialInstructions;
    }

    /**
     * SuggestedOrder's createTypedArrayList uses this to rebuild each item from the parcel.
     */
    public static final Creator<SuggestedOrderItem> CREATOR = new Creator<SuggestedOrderItem>() {
        @Override
        public SuggestedOrderItem createFromParcel(final Parcel source) {
            return new SuggestedOrderItem(source);
        }

        @Override
        public SuggestedOrderItem[] newArray(final int size) {
            return new SuggestedOrderItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private SuggestedOrderItem(final Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();
        //noinspection unchecked
        this.optionIds = (List<Long>) source.readArrayList(Long.class.getClassLoader());
        this.priceAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        this.quantity = source.readInt();
        //noinspection unchecked
        this.selectedOptions = (List<SuggestedOrderOption>) source.readArrayList(SuggestedOrderOption.class.getClassLoader());
        this.selectedOptionsDescription = source.readString();
        this.specialInstructions = source.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // writeList writes each id with a type tag. That is why the read side uses readArrayList,
        // not a typed reader.
        dest.writeList(optionIds);
        dest.writeParcelable(priceAmount, flags);
        dest.writeInt(quantity);
        // Each option is written as a tagged Parcelable, with its class name included, so it can
        // be rebuilt without a CREATOR passed in.
        dest.writeList(selectedOptions);
        dest.writeString(selectedOptionsDescription);
        dest.writeString(specialInstructions);
    }
}
