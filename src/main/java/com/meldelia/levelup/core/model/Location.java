/*
 * Holds one merchant location as an immutable value that can be passed between Android components
 * as a Parcel. It can be built through the public all-arguments constructor or through the fluent
 * LocationBuilder, whose build call feeds that constructor. writeToParcel and the private Parcel
 * constructor must walk the fields in exactly the same order and with matching types, because a
 * Parcel stores bare values with no field names. A missing open state is stored as null but is
 * reported as UNKNOWN by getOpenState. equals, hashCode and toString all read that getter, so a
 * null state and an explicit UNKNOWN count as the same value.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A merchant location.
 */
@TypeMarker("location")
public final class Location implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        // Rebuilds a location from a parcel produced by writeToParcel by handing the parcel to the
        // private constructor, which reads the values back in the order they were written.
        @Override
        public Location createFromParcel(final Parcel source) {
            return new Location(source);
        }
        @Override
        public Location[] newArray(final int size) {
            // Returns an array of the requested length with every slot null; the Parcelable
            // machinery fills the slots afterwards.
            return new Location[size];
        }
    };
    /**
     * Primitive fields such as this one default to 0, 0.0 or false when built through a builder
     * whose setter was never called, so zero cannot be told apart from "not set".
     */
    private final long id;
    @Nullable
    private final String name;
    private final long merchantId;
    @Nullable
    private final String merchantName;
    @Nullable
    private final String merchantDescription;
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
    private final double latitude;
    private final double longitude;
    @Nullable
    private final String phone;
    @Nullable
    private final String hours;
    /**
     * Open hours kept in their nested map-of-lists-of-maps form. The map goes into the parcel with
     * writeValue and comes back through readValue with an unchecked cast, so every nested value
     * must be a type that Parcel.writeValue accepts.
     */
    @Nullable
    private final Map<String, List<Map<String, String>>> rawOpenHours;
    /**
     * Written with writeValue and read back with an unchecked cast to Set<Integer>. Writing fails
     * at runtime if the set's concrete class is not a type that Parcel.writeValue supports.
     */
    @Nullable
    private final Set<Integer> categories;
    @Nullable
    private final String pickupMenuUrl;
    @Nullable
    private final String deliveryMenuUrl;
    @Nullable
    private final String inStoreMenuUrl;
    private final boolean acceptsTipsOnPickup;
    /**
     * Null means no state was supplied. The field is kept nullable so that a parcel round trip
     * preserves the null, while callers reading through getOpenState see UNKNOWN instead.
     */
    @Nullable
    private final OpenState openState;
    private final int nearbyLocationCount;
    /**
     * Gson reads and writes this field under the annotated JSON key rather than under the field
     * name, so renaming the field does not change the wire format.
     */
    @SerializedName("ready_time_minutes_average")
    private final int readyTimeEstimateInMinutes;
    private final boolean shown;


    /**
     * Whether the location is open now.
     */
    public enum OpenState {
        /**
         * The state is not known.
         */
        UNKNOWN, /**
         * The location is open.
         */
        OPEN, /**
         * The location is closed.
         */
        CLOSED;
    }

    /**
     * @return true if the location takes tips on pickup orders.
     */
    public boolean acceptsTipsOnPickup() {
        // Returns the same flag as isAcceptsTipsOnPickup; both accessors read the one field.
        return acceptsTipsOnPickup;
    }

    /**
     * @return the open state, {@link OpenState#UNKNOWN} if the API sent none.
     */
    public OpenState getOpenState() {
        // Never returns null. For example, a location built without calling openState yields
        // UNKNOWN here, while the field itself stays null.
        return null != openState ? openState : OpenState.UNKNOWN;
    }

    /**
     * Reads each value in the order writeToParcel wrote it. Swapping two reads of the same type,
     * such as two strings, compiles and runs but silently moves data into the wrong field.
     * Swapping reads of different types corrupts every read that follows.
     */
    private Location(final Parcel source) {
        id = source.readLong();
        name = source.readString();
        merchantId = source.readLong();
        merchantName = source.readString();
        merchantDescription = source.readString();
        streetAddress = source.readString();
        extendedAddress = source.readString();
        locality = source.readString();
        region = source.readString();
        postalCode = source.readString();
        latitude = source.readDouble();
        longitude = source.readDouble();
        phone = source.readString();
        hours = source.readString();
        // Uses this class's loader so that readValue can resolve the classes of the nested values.
        // A null map written by writeValue is read back as null.
        rawOpenHours = (Map<String, List<Map<String, String>>>) source.readValue(Location.class.getClassLoader());
        categories = (Set<Integer>) source.readValue(Location.class.getClassLoader());
        pickupMenuUrl = source.readString();
        deliveryMenuUrl = source.readString();
        inStoreMenuUrl = source.readString();
        // Booleans travel as ints. Only 1 maps to true, so any other value read here, including a
        // stray 0 or 2, yields false.
        acceptsTipsOnPickup = source.readInt() == 1;
        // The state travels as its constant name. A null string gives a null field, and a name
        // that matches no constant makes enumValue throw instead of falling back to UNKNOWN.
        openState = enumValue(OpenState.class, source.readString());
        nearbyLocationCount = source.readInt();
        readyTimeEstimateInMinutes = source.readInt();
        shown = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors, so no special parcel
        // contents need to be flagged.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order below is the contract that the private Parcel constructor reads against.
        // Any field added, removed or moved here must get the identical change there.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(merchantId);
        dest.writeString(merchantName);
        dest.writeString(merchantDescription);
        dest.writeString(streetAddress);
        dest.writeString(extendedAddress);
        dest.writeString(locality);
        dest.writeString(region);
        dest.writeString(postalCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(phone);
        dest.writeString(hours);
        dest.writeValue(rawOpenHours);
        dest.writeValue(categories);
        dest.writeString(pickupMenuUrl);
        dest.writeString(deliveryMenuUrl);
        dest.writeString(inStoreMenuUrl);
        dest.writeInt(acceptsTipsOnPickup ? 1 : 0);
        // Writes the raw field rather than the getter's value, so a null state stays null across
        // the round trip instead of turning into UNKNOWN.
        dest.writeString(null != openState ? openState.name() : null);
        dest.writeInt(nearbyLocationCount);
        dest.writeInt(readyTimeEstimateInMinutes);
        dest.writeInt(shown ? 1 : 0);
    }

    /**
     * Maps a constant name back to its enum constant, passing null through unchanged. For example,
     * "OPEN" gives OPEN and null gives null. Enum.valueOf throws IllegalArgumentException for a
     * name that matches no constant, such as one with different letter case.
     */
    private static <E extends Enum<E>> E enumValue(final Class<E> type, final String name) {
        return null != name ? Enum.valueOf(type, name) : null;
    }
    /**
     * Mutable accumulator for a Location; each setter stores its argument and returns the same
     * builder for chaining. Fields left unset keep Java defaults: null, 0, 0.0 or false. build can
     * be called repeatedly, and each call makes a new Location that shares the builder's current
     * map and set references.
     */
    public static class LocationBuilder {
        private long id;
        private String name;
        private long merchantId;
        private String merchantName;
        private String merchantDescription;
        private String streetAddress;
        private String extendedAddress;
        private String locality;
        private String region;
        private String postalCode;
        private double latitude;
        private double longitude;
        private String phone;
        private String hours;
        private Map<String, List<Map<String, String>>> rawOpenHours;
        private Set<Integer> categories;
        private String pickupMenuUrl;
        private String deliveryMenuUrl;
        private String inStoreMenuUrl;
        private boolean acceptsTipsOnPickup;
        private OpenState openState;
        private int nearbyLocationCount;
        private int readyTimeEstimateInMinutes;
        private boolean shown;
        /**
         * Package-private, so code outside this package obtains a builder through
         * Location.builder().
         */
        LocationBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder id(final long id) {
            this.id = id;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder name(@Nullable final String name) {
            this.name = name;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder merchantId(final long merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder merchantName(@Nullable final String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder merchantDescription(@Nullable final String merchantDescription) {
            this.merchantDescription = merchantDescription;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder streetAddress(@Nullable final String streetAddress) {
            this.streetAddress = streetAddress;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder extendedAddress(@Nullable final String extendedAddress) {
            this.extendedAddress = extendedAddress;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder locality(@Nullable final String locality) {
            this.locality = locality;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder region(@Nullable final String region) {
            this.region = region;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder postalCode(@Nullable final String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder latitude(final double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder longitude(final double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder phone(@Nullable final String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder hours(@Nullable final String hours) {
            this.hours = hours;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder rawOpenHours(@Nullable final Map<String, List<Map<String, String>>> rawOpenHours) {
            // Keeps the given map reference as is; later changes to that map show through in any
            // Location built from this builder.
            this.rawOpenHours = rawOpenHours;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder categories(@Nullable final Set<Integer> categories) {
            // Keeps the given set reference as is, exactly like rawOpenHours.
            this.categories = categories;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder pickupMenuUrl(@Nullable final String pickupMenuUrl) {
            this.pickupMenuUrl = pickupMenuUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder deliveryMenuUrl(@Nullable final String deliveryMenuUrl) {
            this.deliveryMenuUrl = deliveryMenuUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder inStoreMenuUrl(@Nullable final String inStoreMenuUrl) {
            this.inStoreMenuUrl = inStoreMenuUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder acceptsTipsOnPickup(final boolean acceptsTipsOnPickup) {
            this.acceptsTipsOnPickup = acceptsTipsOnPickup;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder openState(@Nullable final OpenState openState) {
            // Accepts null, which the built Location later reports as UNKNOWN.
            this.openState = openState;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder nearbyLocationCount(final int nearbyLocationCount) {
            this.nearbyLocationCount = nearbyLocationCount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder readyTimeEstimateInMinutes(final int readyTimeEstimateInMinutes) {
            this.readyTimeEstimateInMinutes = readyTimeEstimateInMinutes;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Location.LocationBuilder shown(final boolean shown) {
            this.shown = shown;
            return this;
        }
        /**
         * Passes every field positionally to the all-arguments constructor. Many neighbouring
         * parameters are Strings, so a swapped pair would compile without error; keep this order
         * in step with that constructor's parameter list.
         */
        public Location build() {
            return new Location(this.id, this.name, this.merchantId, this.merchantName, this.merchantDescription, this.streetAddress, this.extendedAddress, this.locality, this.region, this.postalCode, this.latitude, this.longitude, this.phone, this.hours, this.rawOpenHours, this.categories, this.pickupMenuUrl, this.deliveryMenuUrl, this.inStoreMenuUrl, this.acceptsTipsOnPickup, this.openState, this.nearbyLocationCount, this.readyTimeEstimateInMinutes, this.shown);
        }

        @Override
        public String toString() {
            // Prints the builder's raw field values; an unset openState prints as null here,
            // unlike Location.toString, which shows UNKNOWN.
            return "Location.LocationBuilder(id=" + this.id + ", name=" + this.name + ", merchantId=" + this.merchantId + ", merchantName=" + this.merchantName + ", merchantDescription=" + this.merchantDescription + ", streetAddress=" + this.streetAddress + ", extendedAddress=" + this.extendedAddress + ", locality=" + this.locality + ", region=" + this.region + ", postalCode=" + this.postalCode + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", phone=" + this.phone + ", hours=" + this.hours + ", rawOpenHours=" + this.rawOpenHours + ", categories=" + this.categories + ", pickupMenuUrl=" + this.pickupMenuUrl + ", deliveryMenuUrl=" + this.deliveryMenuUrl + ", inStoreMenuUrl=" + this.inStoreMenuUrl + ", acceptsTipsOnPickup=" + this.acceptsTipsOnPickup + ", openState=" + this.openState + ", nearbyLocationCount=" + this.nearbyLocationCount + ", readyTimeEstimateInMinutes=" + this.readyTimeEstimateInMinutes + ", shown=" + this.shown + ")";
        }
    }
    /**
     * Entry point for building a location step by step; each call returns a fresh builder with
     * default values.
     */
    public static Location.LocationBuilder builder() {
        return new Location.LocationBuilder();
    }
    public long getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }
    public long getMerchantId() {
        return this.merchantId;
    }

    @Nullable
    public String getMerchantName() {
        return this.merchantName;
    }

    @Nullable
    public String getMerchantDescription() {
        return this.merchantDescription;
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
    public double getLatitude() {
        return this.latitude;
    }
    public double getLongitude() {
        return this.longitude;
    }

    @Nullable
    public String getPhone() {
        return this.phone;
    }

    @Nullable
    public String getHours() {
        return this.hours;
    }

    @Nullable
    public Map<String, List<Map<String, String>>> getRawOpenHours() {
        // Returns the stored map itself rather than a copy, so mutating it changes this location's
        // equality and hash code.
        return this.rawOpenHours;
    }

    @Nullable
    public Set<Integer> getCategories() {
        // Returns the stored set itself, with the same sharing as getRawOpenHours.
        return this.categories;
    }

    @Nullable
    public String getPickupMenuUrl() {
        return this.pickupMenuUrl;
    }

    @Nullable
    public String getDeliveryMenuUrl() {
        return this.deliveryMenuUrl;
    }

    @Nullable
    public String getInStoreMenuUrl() {
        return this.inStoreMenuUrl;
    }
    /**
     * Same value as acceptsTipsOnPickup(); both accessors exist side by side.
     */
    public boolean isAcceptsTipsOnPickup() {
        return this.acceptsTipsOnPickup;
    }
    public int getNearbyLocationCount() {
        return this.nearbyLocationCount;
    }
    public int getReadyTimeEstimateInMinutes() {
        return this.readyTimeEstimateInMinutes;
    }
    public boolean isShown() {
        return this.shown;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Location)) return false;
        final Location other = (Location) o;
        if (this.getId() != other.getId()) return false;
        if (this.getMerchantId() != other.getMerchantId()) return false;
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
        // This matches the doubleToLongBits values used in hashCode.
        if (java.lang.Double.compare(this.getLatitude(), other.getLatitude()) != 0) return false;
        if (java.lang.Double.compare(this.getLongitude(), other.getLongitude()) != 0) return false;
        if (this.isAcceptsTipsOnPickup() != other.isAcceptsTipsOnPickup()) return false;
        if (this.getNearbyLocationCount() != other.getNearbyLocationCount()) return false;
        if (this.getReadyTimeEstimateInMinutes() != other.getReadyTimeEstimateInMinutes()) return false;
        if (this.isShown() != other.isShown()) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        // Null-safe comparison: equal when both are null, or when both are non-null and equals
        // holds. The remaining reference fields below repeat this pattern.
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$merchantName = this.getMerchantName();
        final Object other$merchantName = other.getMerchantName();
        if (this$merchantName == null ? other$merchantName != null : !this$merchantName.equals(other$merchantName)) return false;
        final Object this$merchantDescription = this.getMerchantDescription();
        final Object other$merchantDescription = other.getMerchantDescription();
        if (this$merchantDescription == null ? other$merchantDescription != null : !this$merchantDescription.equals(other$merchantDescription)) return false;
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
        final Object this$phone = this.getPhone();
        final Object other$phone = other.getPhone();
        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) return false;
        final Object this$hours = this.getHours();
        final Object other$hours = other.getHours();
        if (this$hours == null ? other$hours != null : !this$hours.equals(other$hours)) return false;
        final Object this$rawOpenHours = this.getRawOpenHours();
        final Object other$rawOpenHours = other.getRawOpenHours();
        // Map equality compares entries, so two separately built maps with the same keys and
        // nested lists are equal.
        if (this$rawOpenHours == null ? other$rawOpenHours != null : !this$rawOpenHours.equals(other$rawOpenHours)) return false;
        final Object this$categories = this.getCategories();
        final Object other$categories = other.getCategories();
        if (this$categories == null ? other$categories != null : !this$categories.equals(other$categories)) return false;
        final Object this$pickupMenuUrl = this.getPickupMenuUrl();
        final Object other$pickupMenuUrl = other.getPickupMenuUrl();
        if (this$pickupMenuUrl == null ? other$pickupMenuUrl != null : !this$pickupMenuUrl.equals(other$pickupMenuUrl)) return false;
        final Object this$deliveryMenuUrl = this.getDeliveryMenuUrl();
        final Object other$deliveryMenuUrl = other.getDeliveryMenuUrl();
        if (this$deliveryMenuUrl == null ? other$deliveryMenuUrl != null : !this$deliveryMenuUrl.equals(other$deliveryMenuUrl)) return false;
        final Object this$inStoreMenuUrl = this.getInStoreMenuUrl();
        final Object other$inStoreMenuUrl = other.getInStoreMenuUrl();
        if (this$inStoreMenuUrl == null ? other$inStoreMenuUrl != null : !this$inStoreMenuUrl.equals(other$inStoreMenuUrl)) return false;
        // Compares through getOpenState, so a location with a null state equals one with an
        // explicit UNKNOWN. Because the getter never returns null, only the equals branch ever
        // runs.
        final Object this$openState = this.getOpenState();
        final Object other$openState = other.getOpenState();
        if (this$openState == null ? other$openState != null : !this$openState.equals(other$openState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, multiplying by 59 before each addition.
        // Equal locations therefore produce equal hashes, and changing any one field almost always
        // changes the result.
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half. For
        // example, id = 2^32 + 5: id >>> 32 is 1, XOR with the id gives 2^32 + 4, and the int cast
        // keeps 4.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final long $merchantId = this.getMerchantId();
        result = result * PRIME + (int) ($merchantId >>> 32 ^ $merchantId);
        // Hashes the raw bit pattern of the double with the same fold as the longs, consistent
        // with Double.compare in equals.
        final long $latitude = java.lang.Double.doubleToLongBits(this.getLatitude());
        result = result * PRIME + (int) ($latitude >>> 32 ^ $latitude);
        final long $longitude = java.lang.Double.doubleToLongBits(this.getLongitude());
        result = result * PRIME + (int) ($longitude >>> 32 ^ $longitude);
        // A boolean contributes 79 when true and 97 when false, so the two cases add different
        // amounts.
        result = result * PRIME + (this.isAcceptsTipsOnPickup() ? 79 : 97);
        result = result * PRIME + this.getNearbyLocationCount();
        result = result * PRIME + this.getReadyTimeEstimateInMinutes();
        result = result * PRIME + (this.isShown() ? 79 : 97);
        final Object $name = this.getName();
        // A null reference contributes the constant 43; otherwise the value's own hashCode is
        // added. The fields below follow the same rule.
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $merchantName = this.getMerchantName();
        result = result * PRIME + ($merchantName == null ? 43 : $merchantName.hashCode());
        final Object $merchantDescription = this.getMerchantDescription();
        result = result * PRIME + ($merchantDescription == null ? 43 : $merchantDescription.hashCode());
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
        final Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        final Object $hours = this.getHours();
        result = result * PRIME + ($hours == null ? 43 : $hours.hashCode());
        final Object $rawOpenHours = this.getRawOpenHours();
        // Depends on the current contents of the shared map, so mutating it after the location has
        // been placed in a hash-based collection leaves it under the wrong bucket.
        result = result * PRIME + ($rawOpenHours == null ? 43 : $rawOpenHours.hashCode());
        final Object $categories = this.getCategories();
        result = result * PRIME + ($categories == null ? 43 : $categories.hashCode());
        final Object $pickupMenuUrl = this.getPickupMenuUrl();
        result = result * PRIME + ($pickupMenuUrl == null ? 43 : $pickupMenuUrl.hashCode());
        final Object $deliveryMenuUrl = this.getDeliveryMenuUrl();
        result = result * PRIME + ($deliveryMenuUrl == null ? 43 : $deliveryMenuUrl.hashCode());
        final Object $inStoreMenuUrl = this.getInStoreMenuUrl();
        result = result * PRIME + ($inStoreMenuUrl == null ? 43 : $inStoreMenuUrl.hashCode());
        // Uses the getter, so null and UNKNOWN hash alike, matching equals.
        final Object $openState = this.getOpenState();
        result = result * PRIME + ($openState == null ? 43 : $openState.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field for debugging; the open state is shown through its getter, so a
        // missing state prints as UNKNOWN.
        return "Location(id=" + this.getId() + ", name=" + this.getName() + ", merchantId=" + this.getMerchantId() + ", merchantName=" + this.getMerchantName() + ", merchantDescription=" + this.getMerchantDescription() + ", streetAddress=" + this.getStreetAddress() + ", extendedAddress=" + this.getExtendedAddress() + ", locality=" + this.getLocality() + ", region=" + this.getRegion() + ", postalCode=" + this.getPostalCode() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ", phone=" + this.getPhone() + ", hours=" + this.getHours() + ", rawOpenHours=" + this.getRawOpenHours() + ", categories=" + this.getCategories() + ", pickupMenuUrl=" + this.getPickupMenuUrl() + ", deliveryMenuUrl=" + this.getDeliveryMenuUrl() + ", inStoreMenuUrl=" + this.getInStoreMenuUrl() + ", acceptsTipsOnPickup=" + this.isAcceptsTipsOnPickup() + ", openState=" + this.getOpenState() + ", nearbyLocationCount=" + this.getNearbyLocationCount() + ", readyTimeEstimateInMinutes=" + this.getReadyTimeEstimateInMinutes() + ", shown=" + this.isShown() + ")";
    }
    /**
     * Stores every argument as given, with no validation or copying. Latitude and longitude are
     * taken as is, and the map and set stay shared with the caller, so later changes to them show
     * through this object.
     */
    public Location(final long id, @Nullable final String name, final long merchantId, @Nullable final String merchantName, @Nullable final String merchantDescription, @Nullable final String streetAddress, @Nullable final String extendedAddress, @Nullable final String locality, @Nullable final String region, @Nullable final String postalCode, final double latitude, final double longitude, @Nullable final String phone, @Nullable final String hours, @Nullable final Map<String, List<Map<String, String>>> rawOpenHours, @Nullable final Set<Integer> categories, @Nullable final String pickupMenuUrl, @Nullable final String deliveryMenuUrl, @Nullable final String inStoreMenuUrl, final boolean acceptsTipsOnPickup, @Nullable final OpenState openState, final int nearbyLocationCount, final int readyTimeEstimateInMinutes, final boolean shown) {
        this.id = id;
        this.name = name;
        this.merchantId = merchantId;
        this.merchantName = merchantName;
        this.merchantDescription = merchantDescription;
        this.streetAddress = streetAddress;
        this.extendedAddress = extendedAddress;
        this.locality = locality;
        this.region = region;
        this.postalCode = postalCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.hours = hours;
        this.rawOpenHours = rawOpenHours;
        this.categories = categories;
        this.pickupMenuUrl = pickupMenuUrl;
        this.deliveryMenuUrl = deliveryMenuUrl;
        this.inStoreMenuUrl = inStoreMenuUrl;
        this.acceptsTipsOnPickup = acceptsTipsOnPickup;
        this.openState = openState;
        this.nearbyLocationCount = nearbyLocationCount;
        this.readyTimeEstimateInMinutes = readyTimeEstimateInMinutes;
        this.shown = shown;
    }
}
