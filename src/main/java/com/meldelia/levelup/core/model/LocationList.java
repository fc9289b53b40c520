package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A page of locations and the link to the next page.
 */
public final class LocationList extends ArrayList<Location> implements Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<LocationList> CREATOR =
            new Parcelable.Creator<LocationList>() {
                @Override
                public LocationList createFromParcel(final Parcel source) {
                    return new LocationList(source);
                }

                @Override
                public LocationList[] newArray(final int size) {
                    return new LocationList[size];
                }
            };

    @Nullable
    private final String nextPageLink;

    /**
     * @param locations the locations.
     */
    public LocationList(@NonNull final Collection<Location> locations) {
        this(locations, null);
    }

    /**
     * @param locations the locations.
     * @param nextPageLink the URL of the next page, or null if this is the last page.
     */
    public LocationList(@NonNull final Collection<Location> locations,
            @Nullable final String nextPageLink) {
        super(locations);
        this.nextPageLink = nextPageLink;
    }

    private LocationList(@NonNull final Parcel source) {
        super();
        source.readTypedList(this, Location.CREATOR);
        nextPageLink = source.readString();
    }

    /**
     * @return the URL of the next page, or null if this is the last page.
     */
    @Nullable
    public String getNextPageLink() {
        return nextPageLink;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof LocationList && super.equals(o)
                && (null == nextPageLink ? null == ((LocationList) o).nextPageLink
                        : nextPageLink.equals(((LocationList) o).nextPageLink));
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (null == nextPageLink ? 0 : nextPageLink.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this);
        dest.writeString(nextPageLink);
    }
}
