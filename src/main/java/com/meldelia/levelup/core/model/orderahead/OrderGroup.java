package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.TypeMarker;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

/**
 * A collection of {@link SuggestedOrder} records.
 */
@TypeMarker("group")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@EqualsAndHashCode
@Getter
@ToString
public final class OrderGroup implements Parcelable {
    /**
     * Location details for an {@link OrderGroup}.
     */
    @Builder
    @Data
    public static final class LocationInfo implements Parcelable {
        /**
         * {@link Parcelable.Creator}.
         */
        public static final Parcelable.Creator<LocationInfo> CREATOR =
                new Parcelable.Creator<LocationInfo>() {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public LocationInfo createFromParcel(final Parcel source) {
                        return new LocationInfo(source);
                    }

                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public LocationInfo[] newArray(final int size) {
                        return new LocationInfo[size];
                    }
                };

        /**
         * The ID of the location.
         */
        private final long id;

        /**
         * The location's subtitle.
         */
        private final String subtitle;

        /**
         * The location's title.
         */
        private final String title;

        /**
         * The suggested wait time for this location.
         */
        private final int estimatedWaitInMinutes;

        /**
         * For use by {@link Builder}.
         *
         * @param id the ID of the location.
         * @param subtitle the location's subtitle.
         * @param title the location's title.
         * @param estimatedWaitInMinutes the estimated wait time for this location.
         */
        /* package */LocationInfo(final long id,
                                  final String subtitle,
                                  final String title,
                                  final int estimatedWaitInMinutes) {

            this.id = id;
            this.subtitle = subtitle;
            this.title = title;
            this.estimatedWaitInMinutes = estimatedWaitInMinutes;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Constructor for {@link Parcel} support.
         *
         * @param in the incoming {@link Parcel}.
         */
        private LocationInfo(final Parcel in) {
            // Reads must follow the exact order and types written in writeToParcel: long, string,
            // string, int. Parcel data carries no field names, so reordering either side shifts
            // every later field.
            id = in.readLong();
            subtitle = in.readString();
            title = in.readString();
            estimatedWaitInMinutes = in.readInt();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Keep this order in step with the Parcel constructor; a new field has to go in at the
            // same position in both.
            dest.writeLong(id);
            dest.writeString(subtitle);
            dest.writeString(title);
            dest.writeInt(estimatedWaitInMinutes);
        }
    }

    /**
     * {@link Parcelable.Creator}.
     */
    public static final Parcelable.Creator<OrderGroup> CREATOR =
            new Parcelable.Creator<OrderGroup>() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public OrderGroup createFromParcel(final Parcel source) {
                    return new OrderGroup(source);
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public OrderGroup[] newArray(final int size) {
                    return new OrderGroup[size];
                }
            };

    /**
     * The location that the order group is for.
     */
    @NonNull
    private final LocationInfo location;

    /**
     * The orders that are grouped by location.
     */
    @NonNull
    private final List<SuggestedOrder> orders;

    /**
     * Constructor for {@link Parcel} support.
     *
     * @param in the {@link Parcel}.
     */
    private OrderGroup(final Parcel in) {
        // writeParcelable stores the class name ahead of the fields, so this read needs a class
        // loader that can resolve LocationInfo. Lombok's @NonNull check is not applied here; the
        // value comes straight from the parcel.
        this.location = in.readParcelable(LocationInfo.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList. No class names are stored, so every
        // element is rebuilt with SuggestedOrder.CREATOR, and the list must hold only
        // SuggestedOrder instances.
        this.orders = in.createTypedArrayList(SuggestedOrder.CREATOR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The location is written before the orders to match the read order in the Parcel
        // constructor.
        dest.writeParcelable(location, flags);
        dest.writeTypedList(orders);
    }
}
