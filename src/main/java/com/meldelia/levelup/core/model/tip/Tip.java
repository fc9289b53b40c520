package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * A tip added to a payment; its subclass tells the unit of {@link #getValue()}.
 *
 * @param <T> the concrete tip type.
 */
public abstract class Tip<T extends Tip<T>> implements Parcelable {

    private final int value;

    /**
     * @param value the value, at least 0.
     * @throws IllegalArgumentException if the value is negative.
     */
    protected Tip(final int value) {
        if (value < 0) {
            throw new IllegalArgumentException("value must be >= 0");
        }
        this.value = value;
    }

    /**
     * @return the value, in the unit of the tip type.
     */
    public final int getValue() {
        return value;
    }

    /**
     * @param newValue the value of the new tip.
     * @return a tip of the same type with the given value.
     */
    @NonNull
    public abstract T withValue(int newValue);

    @Override
    public final boolean equals(final Object o) {
        return null != o && o.getClass() == getClass() && ((Tip<?>) o).value == value;
    }

    @Override
    public final int hashCode() {
        return getClass().hashCode() * 31 + value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(value=" + value + ")";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(value);
    }
}
