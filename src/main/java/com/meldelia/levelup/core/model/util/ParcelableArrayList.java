package com.meldelia.levelup.core.model.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An {@link ArrayList} of {@link Parcelable} elements that is itself {@link Parcelable}.
 *
 * @param <T> the element type.
 */
public abstract class ParcelableArrayList<T extends Parcelable> extends ArrayList<T>
        implements Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * @param elements the elements.
     */
    public ParcelableArrayList(@NonNull final Collection<T> elements) {
        super(elements);
    }

    /**
     * Reads the elements with the creator {@link #getCreator()} returns.
     *
     * @param in the parcel.
     */
    protected ParcelableArrayList(@NonNull final Parcel in) {
        super();
        in.readTypedList(this, getCreator());
    }

    /**
     * @return the creator of the elements.
     */
    @NonNull
    public abstract Parcelable.Creator<T> getCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this);
    }
}
