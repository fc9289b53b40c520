/*
 * Holds a user's rewards as a list of Reward that can be written into an Android Parcel and
 * rebuilt from one. ParcelableArrayList supplies the list storage and parceling. This subclass
 * supplies the Reward element creator and the CREATOR that Android calls to rebuild a whole
 * RewardList.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;
import java.util.Collections;

/**
 * A list of the rewards of the user.
 */
public final class RewardList extends ParcelableArrayList<Reward> {

    private static final long serialVersionUID = 1L;

    /**
     * {@link Parcelable} implementation.
     */
    @SuppressWarnings("hiding")
    public static final Creator<RewardList> CREATOR = new Creator<RewardList>() {
        @Override
        public RewardList createFromParcel(final Parcel source) {
            // Delegates to the private Parcel constructor, which hands the parcel to the base
            // class.
            return new RewardList(source);
        }

        @Override
        public RewardList[] newArray(final int size) {
            return new RewardList[size];
        }
    };

    /**
     * An empty list.
     */
    public RewardList() {
        // Starts from an immutable empty collection handed to the base constructor.
        super(Collections.<Reward>emptyList());
    }

    /**
     * @param elements the elements.
     */
    public RewardList(@NonNull final Collection<Reward> elements) {
        super(elements);
    }

    private RewardList(@NonNull final Parcel source) {
        super(source);
    }

    @NonNull
    @Override
    public Parcelable.Creator<Reward> getCreator() {
        // Hands the base class the creator for Reward elements.
        return Reward.CREATOR;
    }
}
