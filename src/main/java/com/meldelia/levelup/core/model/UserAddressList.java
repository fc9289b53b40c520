/*
 * Typed list of UserAddress values that can cross a Parcel, built on ParcelableArrayList. It adds
 * an empty constructor, a copying-style constructor and its own CREATOR, and supplies
 * UserAddress.CREATOR as the element creator.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;
import java.util.Collections;

/**
 * A list of the addresses of the user.
 */
public final class UserAddressList extends ParcelableArrayList<UserAddress> {

    /**
     * Fixes the Java serialization version id of this list type.
     */
    private static final long serialVersionUID = 1L;

    /**
     * {@link Parcelable} implementation.
     */
    @SuppressWarnings("hiding")
    public static final Creator<UserAddressList> CREATOR = new Creator<UserAddressList>() {
        @Override
        public UserAddressList createFromParcel(final Parcel source) {
            // Delegates to the private constructor, which hands the parcel to the superclass.
            return new UserAddressList(source);
        }

        @Override
        public UserAddressList[] newArray(final int size) {
            return new UserAddressList[size];
        }
    };

    /**
     * An empty list.
     */
    public UserAddressList() {
        // Starts from an empty collection rather than null.
        super(Collections.<UserAddress>emptyList());
    }

    /**
     * @param elements the elements.
     */
    public UserAddressList(@NonNull final Collection<UserAddress> elements) {
        super(elements);
    }

    private UserAddressList(@NonNull final Parcel source) {
        super(source);
    }

    @NonNull
    @Override
    public Parcelable.Creator<UserAddress> getCreator() {
        // Gives the superclass the creator for elements, so each entry can be rebuilt as a
        // UserAddress.
        return UserAddress.CREATOR;
    }
}
