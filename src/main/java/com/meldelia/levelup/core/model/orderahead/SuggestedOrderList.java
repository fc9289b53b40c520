package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * This class is for passing lists of SuggestedOrders between activities.
 */
public final class SuggestedOrderList extends ParcelableArrayList<SuggestedOrder> {

    /**
     * Fixed so that serialized forms stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 2972359937577710599L;

    /**
     * The default constructor.
     *
     * @param inputList A list of {@link SuggestedOrder} objects.
     */
    public SuggestedOrderList(final Collection<SuggestedOrder> inputList) {
        super(inputList);
    }

    /**
     * The parcel constructor.
     *
     * @param in The {@link Parcel} to read from.
     */
    private SuggestedOrderList(final Parcel in) {
        // The parent reads the elements, using the creator that getCreator returns.
        super(in);
    }

    /**
     * This CREATOR hides the parent's on purpose, so Android unparcels this subclass type and not
     * the base list.
     */
    @SuppressWarnings("hiding")
    public static final Creator<SuggestedOrderList> CREATOR =
            new Creator<SuggestedOrderList>() {
                @Override
                public SuggestedOrderList createFromParcel(final Parcel source) {
                    return new SuggestedOrderList(source);
                }

                @Override
                public SuggestedOrderList[] newArray(final int size) {
                    return new SuggestedOrderList[size];
                }
            };

    /**
     * Names the element type for parent parcelling; it must match SuggestedOrder, or reading
     * elements would build the wrong type.
     */
    @Override
    public Parcelable.Creator<SuggestedOrder> getCreator() {
        return SuggestedOrder.CREATOR;
    }
}
