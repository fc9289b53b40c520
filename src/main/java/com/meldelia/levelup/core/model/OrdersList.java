/*
 * Holds a user's past orders as a list of Order that can be parceled. It can be built empty, from
 * a collection, or from a Parcel through CREATOR. It inherits list behaviour and parceling from
 * ParcelableArrayList and adds only its own CREATOR and the element Creator.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;
import java.util.Collections;

/**
 * A list of the past orders of the user.
 */
public final class OrdersList extends ParcelableArrayList<Order> {

    private static final long serialVersionUID = 1L;

    /**
     * {@link Parcelable} implementation.
     */
    @SuppressWarnings("hiding")
    public static final Creator<OrdersList> CREATOR = new Creator<OrdersList>() {
        @Override
        public OrdersList createFromParcel(final Parcel source) {
            // Goes through the private Parcel constructor, which passes the parcel straight to the
            // base class.
            return new OrdersList(source);
        }

        @Override
        public OrdersList[] newArray(final int size) {
            return new OrdersList[size];
        }
    };

    /**
     * An empty list.
     */
    public OrdersList() {
        super(Collections.<Order>emptyList());
    }

    /**
     * @param elements the elements.
     */
    public OrdersList(@NonNull final Collection<Order> elements) {
        super(elements);
    }

    private OrdersList(@NonNull final Parcel source) {
        super(source);
    }

    @NonNull
    @Override
    public Parcelable.Creator<Order> getCreator() {
        // Overrides the base class's getCreator with Order.CREATOR, the Creator for the list's
        // element type; it must stay in step with the type argument Order.
        return Order.CREATOR;
    }
}
