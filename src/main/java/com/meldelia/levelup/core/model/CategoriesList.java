/*
 * Holds a list of Category objects in a ParcelableArrayList subclass so the list can travel in a
 * Parcel. CREATOR rebuilds the list through the private Parcel constructor, and getCreator names
 * Category.CREATOR as the element creator.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;
import java.util.Collections;

/**
 * A list of the location categories.
 */
public final class CategoriesList extends ParcelableArrayList<Category> {

    /**
     * Fixes the serialization version, so serialized lists stay compatible while the class shape
     * is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * {@link Parcelable} implementation.
     */
    @SuppressWarnings("hiding")
    public static final Creator<CategoriesList> CREATOR = new Creator<CategoriesList>() {
        @Override
        public CategoriesList createFromParcel(final Parcel source) {
            return new CategoriesList(source);
        }

        @Override
        public CategoriesList[] newArray(final int size) {
            return new CategoriesList[size];
        }
    };

    /**
     * An empty list.
     */
    public CategoriesList() {
        // Starts from an empty collection rather than null.
        super(Collections.<Category>emptyList());
    }

    /**
     * @param elements the elements.
     */
    public CategoriesList(@NonNull final Collection<Category> elements) {
        super(elements);
    }

    private CategoriesList(@NonNull final Parcel source) {
        super(source);
    }

    /**
     * Gives Category.CREATOR as the creator for this list's element type.
     */
    @NonNull
    @Override
    public Parcelable.Creator<Category> getCreator() {
        return Category.CREATOR;
    }
}
