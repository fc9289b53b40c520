package com.meldelia.levelup.ui.permission;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.MonetaryValue;

/**
 * A parcelable pair of a location and a distance.
 */
public final class LocationValue implements Parcelable {

    /**
     * Parcelable Creator implementation.
     */
    @NonNull
    public static final Parcelable.Creator<LocationValue> CREATOR =
            new Parcelable.Creator<LocationValue>() {

                @Override
                public LocationValue createFromParcel(@NonNull final Parcel in) {
                    return new LocationValue(in);
                }

                @Override
                public LocationValue[] newArray(final int size) {
                    return new LocationValue[size];
                }
            };

    /** Location. */
    public final Location location;

    /** Distance to the location. */
    public final float distance;

    /** Only set when read from a parcel. */
    @Nullable
    private final MonetaryValue monetaryValue;

    /**
     * Instantiate a new {@code LocationValue} from a location and distance.
     *
     * @param location the location
     * @param distance the distance
     */
    public LocationValue(final Location location,
                         final float distance) {
        this.location = location;
        this.distance = distance;
        this.monetaryValue = null;
    }

    /**
     * Instantiate a new {@code LocationValue} from a {@link Parcel}.
     *
     * @param in the parcel
     */
    private LocationValue(@NonNull final Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: location, distance,
        // monetary value.
        location = (Location)
                in.readParcelable(Location.class.getClassLoader());
        distance = in.readFloat();
        // Null when the instance was built with the public constructor, since writeParcelable
        // writes null as well.
        monetaryValue = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeParcelable(location, flags);
        dest.writeFloat(distance);
        dest.writeParcelable(monetaryValue, flags);
    }

    /**
     * Compares the monetary value null-safely, then distance and location; location must not be
     * null or this throws.
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LocationValue other = (LocationValue) o;

        if (monetaryValue == null) {
            if (other.monetaryValue != null) {
                return false;
            }
        } else if (!monetaryValue.equals(other.monetaryValue)) {
            return false;
        }

        // Float comparison with ==, so NaN distances never compare equal.
        return distance == other.distance && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        // Uses floatToIntBits with both zeros mapped alike, so equal distances hash the same;
        // location must be non-null here too.
        int result = 31 + (distance == 0.0f ? 0 : Float.floatToIntBits(distance));
        result = 31 * result + (monetaryValue == null ? 0 : monetaryValue.hashCode());
        result = 31 * result + location.hashCode();
        return result;
    }
}
