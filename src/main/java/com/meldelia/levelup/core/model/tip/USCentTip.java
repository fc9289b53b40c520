package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * A tip given as an amount in US cents.
 */
public final class USCentTip extends Tip<USCentTip> {

    public static final Parcelable.Creator<USCentTip> CREATOR = new Parcelable.Creator<USCentTip>() {
        @Override
        public USCentTip createFromParcel(final Parcel source) {
            return new USCentTip(source.readInt());
        }

        @Override
        public USCentTip[] newArray(final int size) {
            return new USCentTip[size];
        }
    };

    /**
     * @param cents the amount in cents, at least 0.
     */
    public USCentTip(final int cents) {
        super(cents);
    }

    @NonNull
    @Override
    public USCentTip withValue(final int newValue) {
        return new USCentTip(newValue);
    }
}
