/*
 * Holds one immutable address record: an id, an optional address kind, five optional text parts
 * and optional latitude and longitude. Instances come from the public constructor, from the
 * builder returned by builder(), or from a Parcel through CREATOR. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order and with the same encodings. equals,
 * hashCode and toString cover every field, so records built from equal values compare equal and
 * hash alike.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * An address of the user.
 */
@TypeMarker("user_address")
public final class UserAddress implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<UserAddress> CREATOR = new Parcelable.Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(final Parcel source) {
            // Delegates to the private Parcel constructor, which reads the values back in the
            // order writeToParcel wrote them.
            return new UserAddress(source);
        }
        @Override
        public UserAddress[] newArray(final int size) {
            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects for typed arrays.
            return new UserAddress[size];
        }
    };
    /**
     * Always written to the parcel, even when the builder left it at its default of 0.
     */
    private final long id;
    /**
     * Null when no kind is set; in a parcel it travels as its constant name, or as a null string.
     */
    @Nullable
    private final AddressType addressType;
    @Nullable
    private final String streetAddress;
    @Nullable
    private final String extendedAddress;
    @Nullable
    private final String locality;
    @Nullable
    private final String region;
    @Nullable
    private final String postalCode;
    /**
     * Boxed so that a missing coordinate stays null instead of becoming 0.0; writeValue and
     * readValue carry that null through a parcel.
     */
    @Nullable
    private final Double latitude;
    @Nullable
    private final Double longitude;


    /**
     * Kinds of address.
     */
    public enum AddressType {
        /**
         * An address orders are delivered to.
         */
        @com.google.gson.annotations.SerializedName("delivery")
        DELIVERY;
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order: the long id, the kind's name,
     * five strings, then two tagged values. Adding, removing or reordering a field in one method
     * without the other shifts every later read.
     */
    private UserAddress(final Parcel source) {
        id = source.readLong();
        // A null string yields a null kind; a name that matches no constant makes Enum.valueOf
        // throw IllegalArgumentException, so the parcel cannot be read.
        addressType = enumValue(AddressType.class, source.readString());
        streetAddress = source.readString();
        extendedAddress = source.readString();
        locality = source.readString();
        region = source.readString();
        postalCode = source.readString();
        // readValue returns an Object tagged with its type, so the cast restores the Double, or
        // the null, that writeValue stored.
        latitude = (Double) source.readValue(UserAddress.class.getClassLoader());
        longitude = (Double) source.readValue(UserAddress.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        // Written by constant name so the read side can rebuild it with Enum.valueOf; DELIVERY
        // goes out as "DELIVERY", not as its Gson JSON name "delivery".
        dest.writeString(null != addressType ? addressType.name() : null);
        dest.writeString(streetAddress);
        dest.writeString(extendedAddress);
        dest.writeString(locality);
        dest.writeString(region);
        dest.writeString(postalCode);
        // writeValue rather than writeDouble, because it can record a null coordinate.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }

    /**
     * Turns a stored constant name back into the enum, passing null through unchanged instead of
     * letting Enum.valueOf throw NullPointerException.
     */
    private static <E extends Enum<E>> E enumValue(final Class<E> type, final String name) {
        return null != name ? Enum.valueOf(type, name) : null;
    }
    /**
     * Mutable collector of field values for build(); its constructor is package-private, so code
     * outside this package starts from UserAddress.builder(). Any setter may be skipped: id then
     * stays 0 and the other fields stay null. Setters overwrite, so the last call for a field
     * wins.
     */
    public static class UserAddressBuilder {
        private long id;
        private AddressType addressType;
        private String streetAddress;
        private String extendedAddress;
        private String locality;
        private String region;
        private String postalCode;
        private Double latitude;
        private Double longitude;
        UserAddressBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder id(final long id) {
            this.id = id;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder addressType(@Nullable final AddressType addressType) {
            this.addressType = addressType;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder streetAddress(@Nullable final String streetAddress) {
            this.streetAddress = streetAddress;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder extendedAddress(@Nullable final String extendedAddress) {
            this.extendedAddress = extendedAddress;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder locality(@Nullable final String locality) {
            this.locality = locality;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder region(@Nullable final String region) {
            this.region = region;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder postalCode(@Nullable final String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder latitude(@Nullable final Double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserAddress.UserAddressBuilder longitude(@Nullable final Double longitude) {
            this.longitude = longitude;
            return this;
        }
        /**
         * Each call makes a new UserAddress from the current values, so one builder can produce
         * several records, and later setter calls leave records already built unchanged.
         */
        public UserAddress build() {
            return new UserAddress(this.id, this.addressType, this.streetAddress, this.extendedAddress, this.locality, this.region, this.postalCode, this.latitude, this.longitude);
        }

        @Override
        public String toString() {
            // Lists the pending values in the same shape as UserAddress.toString, prefixed with
            // the builder's name.
            return "UserAddress.UserAddressBuilder(id=" + this.id + ", addressType=" + this.addressType + ", streetAddress=" + this.streetAddress + ", extendedAddress=" + this.extendedAddress + ", locality=" + this.locality + ", region=" + this.region + ", postalCode=" + this.postalCode + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
        }
    }
    /**
     * Entry point for builder-based construction; each call returns a fresh builder with all
     * fields unset.
     */
    public static UserAddress.UserAddressBuilder builder() {
        return new UserAddress.UserAddressBuilder();
    }
    /**
     * The getters return the stored values as they are; every one except getId may return null.
     */
    public long getId() {
        return this.id;
    }

    @Nullable
    public AddressType getAddressType() {
        return this.addressType;
    }

    @Nullable
    public String getStreetAddress() {
        return this.streetAddress;
    }

    @Nullable
    public String getExtendedAddress() {
        return this.extendedAddress;
    }

    @Nullable
    public String getLocality() {
        return this.locality;
    }

    @Nullable
    public String getRegion() {
        return this.region;
    }

    @Nullable
    public String getPostalCode() {
        return this.postalCode;
    }

    @Nullable
    public Double getLatitude() {
        return this.latitude;
    }

    @Nullable
    public Double getLongitude() {
        return this.longitude;
    }

    /**
     * Two records are equal only when every field matches: id is compared as a primitive, then
     * each nullable field, where null equals only null. Coordinates use Double.equals, so NaN
     * matches NaN but 0.0 and -0.0 differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UserAddress)) return false;
        final UserAddress other = (UserAddress) o;
        if (this.getId() != other.getId()) return false;
        final Object this$latitude = this.getLatitude();
        final Object other$latitude = other.getLatitude();
        if (this$latitude == null ? other$latitude != null : !this$latitude.equals(other$latitude)) return false;
        final Object this$longitude = this.getLongitude();
        final Object other$longitude = other.getLongitude();
        if (this$longitude == null ? other$longitude != null : !this$longitude.equals(other$longitude)) return false;
        final Object this$addressType = this.getAddressType();
        final Object other$addressType = other.getAddressType();
        if (this$addressType == null ? other$addressType != null : !this$addressType.equals(other$addressType)) return false;
        final Object this$streetAddress = this.getStreetAddress();
        final Object other$streetAddress = other.getStreetAddress();
        if (this$streetAddress == null ? other$streetAddress != null : !this$streetAddress.equals(other$streetAddress)) return false;
        final Object this$extendedAddress = this.getExtendedAddress();
        final Object other$extendedAddress = other.getExtendedAddress();
        if (this$extendedAddress == null ? other$extendedAddress != null : !this$extendedAddress.equals(other$extendedAddress)) return false;
        final Object this$locality = this.getLocality();
        final Object other$locality = other.getLocality();
        if (this$locality == null ? other$locality != null : !this$locality.equals(other$locality)) return false;
        final Object this$region = this.getRegion();
        final Object other$region = other.getRegion();
        if (this$region == null ? other$region != null : !this$region.equals(other$region)) return false;
        final Object this$postalCode = this.getPostalCode();
        final Object other$postalCode = other.getPostalCode();
        if (this$postalCode == null ? other$postalCode != null : !this$postalCode.equals(other$postalCode)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals checks, so equal records hash alike. Each step
        // multiplies by 59 and adds the field's hash, using 43 for a null field; the long id is
        // folded to an int by xoring its high and low halves. With id 1, (int)(1 >>> 32 ^ 1) is 1,
        // so result becomes 1*59+1 = 60 before latitude is added.
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final Object $latitude = this.getLatitude();
        result = result * PRIME + ($latitude == null ? 43 : $latitude.hashCode());
        final Object $longitude = this.getLongitude();
        result = result * PRIME + ($longitude == null ? 43 : $longitude.hashCode());
        final Object $addressType = this.getAddressType();
        result = result * PRIME + ($addressType == null ? 43 : $addressType.hashCode());
        final Object $streetAddress = this.getStreetAddress();
        result = result * PRIME + ($streetAddress == null ? 43 : $streetAddress.hashCode());
        final Object $extendedAddress = this.getExtendedAddress();
        result = result * PRIME + ($extendedAddress == null ? 43 : $extendedAddress.hashCode());
        final Object $locality = this.getLocality();
        result = result * PRIME + ($locality == null ? 43 : $locality.hashCode());
        final Object $region = this.getRegion();
        result = result * PRIME + ($region == null ? 43 : $region.hashCode());
        final Object $postalCode = this.getPostalCode();
        result = result * PRIME + ($postalCode == null ? 43 : $postalCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with absent parts shown as null.
        return "UserAddress(id=" + this.getId() + ", addressType=" + this.getAddressType() + ", streetAddress=" + this.getStreetAddress() + ", extendedAddress=" + this.getExtendedAddress() + ", locality=" + this.getLocality() + ", region=" + this.getRegion() + ", postalCode=" + this.getPostalCode() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ")";
    }
    /**
     * All-argument constructor used by build(); it stores the values as given with no validation,
     * so any field except the primitive id may be null.
     */
    public UserAddress(final long id, @Nullable final AddressType addressType, @Nullable final String streetAddress, @Nullable final String extendedAddress, @Nullable final String locality, @Nullable final String region, @Nullable final String postalCode, @Nullable final Double latitude, @Nullable final Double longitude) {
        this.id = id;
        this.addressType = addressType;
        this.streetAddress = streetAddress;
        this.extendedAddress = extendedAddress;
        this.locality = locality;
        this.region = region;
        this.postalCode = postalCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
