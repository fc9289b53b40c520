/*
 * A Tip whose value is a percentage rather than cents, parcelled as the single int Tip writes.
 */
package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * A tip given as a percentage of the purchase.
 */
public final class PercentageTip extends Tip<PercentageTip> {

    public static final Parcelable.Creator<PercentageTip> CREATOR = new Parcelable.Creator<PercentageTip>() {
        @Override
        public PercentageTip createFromParcel(final Parcel source) {
            // Reads back the one int Tip.writeToParcel writes; a negative value makes the Tip
            // constructor throw.
            return new PercentageTip(source.readInt());
        }

        @Override
        public PercentageTip[] newArray(final int size) {
            return new PercentageTip[size];
        }
    };

    /**
     * @param percent the percentage, at least 0.
     */
    public PercentageTip(final int percent) {
        super(percent);
    }

    @NonNull
    @Override
    public PercentageTip withValue(final int newValue) {
        // The value is final, so a changed percentage is a new, checked instance.
        return new PercentageTip(newValue);
    }
}
