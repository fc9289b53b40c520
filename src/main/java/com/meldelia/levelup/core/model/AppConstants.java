/*
 * Holds an app's configuration as an immutable value: its id, name, description, image, menu and
 * online-order URLs, deep-link prefixes for three platforms, a list of merchant ids and a map of
 * custom attributes. It can be filled by Gson from JSON, passed between Android components as a
 * Parcel, or assembled field by field with the nested builder, whose build step hands everything
 * to the all-fields constructor. The parcel constructor must mirror writeToParcel exactly. equals,
 * hashCode and toString all cover the same eleven fields, comparing and hashing the merchant-id
 * array by its contents.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;
import java.util.Map;

/**
 * The configuration of an app, as the API serves it.
 */
@TypeMarker("app_constants")
public final class AppConstants implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<AppConstants> CREATOR = new Parcelable.Creator<AppConstants>() {
        @Override
        public AppConstants createFromParcel(final Parcel source) {
            return new AppConstants(source);
        }
        @Override
        public AppConstants[] newArray(final int size) {
            return new AppConstants[size];
        }
    };
    /**
     * A primitive id, so it is 0 rather than null when unset, both here and in a builder whose id
     * setter was never called.
     */
    private final long id;
    @Nullable
    private final String name;
    @Nullable
    private final String description;
    @Nullable
    private final String imageUrl;
    /**
     * The menu and online-order URLs are kept as plain strings; nothing here parses or checks
     * them.
     */
    @Nullable
    private final String menuUrl;
    @Nullable
    private final String onlineOrderUrl;
    @Nullable
    private final String androidDeeplinkPrefix;
    @Nullable
    private final String iosDeeplinkPrefix;
    @Nullable
    private final String windowsDeeplinkPrefix;
    /**
     * Gson maps this field to the JSON key "merchant_ids". Because it is an int array, equals and
     * hashCode treat it separately from the other fields.
     */
    @SerializedName("merchant_ids")
    @Nullable
    private final int[] displayMerchantIds;
    /**
     * Free-form string pairs, compared and hashed through the map's own equals and hashCode. Two
     * maps with the same entries therefore match whatever their order.
     */
    @Nullable
    private final Map<String, String> customAttributes;

    /**
     * Reads the nine strings in the order writeToParcel writes them, then the two tagged values. A
     * field read out of turn would take another field's data.
     */
    private AppConstants(final Parcel source) {
        id = source.readLong();
        name = source.readString();
        description = source.readString();
        imageUrl = source.readString();
        menuUrl = source.readString();
        onlineOrderUrl = source.readString();
        androidDeeplinkPrefix = source.readString();
        iosDeeplinkPrefix = source.readString();
        windowsDeeplinkPrefix = source.readString();
        // readValue uses the type tag that writeValue stored, so a null array or map comes back as
        // null.
        displayMerchantIds = (int[]) source.readValue(AppConstants.class.getClassLoader());
        // The cast to a string map is unchecked; its entry types rest on what writeToParcel
        // stored.
        customAttributes = (Map<String, String>) source.readValue(AppConstants.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero, because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order is the contract for the parcel constructor. A new field has to be added
        // at the same position on both sides.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(menuUrl);
        dest.writeString(onlineOrderUrl);
        dest.writeString(androidDeeplinkPrefix);
        dest.writeString(iosDeeplinkPrefix);
        dest.writeString(windowsDeeplinkPrefix);
        // Uses writeValue rather than a typed writer, so that null arrays and maps survive with a
        // type tag.
        dest.writeValue(displayMerchantIds);
        dest.writeValue(customAttributes);
    }
    /**
     * Collects fields one setter at a time. Any setter may be skipped, which leaves the id at 0
     * and every other field null.
     */
    public static class AppConstantsBuilder {
        private long id;
        private String name;
        private String description;
        private String imageUrl;
        private String menuUrl;
        private String onlineOrderUrl;
        private String androidDeeplinkPrefix;
        private String iosDeeplinkPrefix;
        private String windowsDeeplinkPrefix;
        private int[] displayMerchantIds;
        private Map<String, String> customAttributes;
        /**
         * Package-private, so code outside this package starts a builder through builder().
         */
        AppConstantsBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder id(final long id) {
            // Each setter overwrites the earlier value and returns the same builder, so calls can
            // be chained in any order.
            this.id = id;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder name(@Nullable final String name) {
            this.name = name;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder description(@Nullable final String description) {
            this.description = description;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder imageUrl(@Nullable final String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder menuUrl(@Nullable final String menuUrl) {
            this.menuUrl = menuUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder onlineOrderUrl(@Nullable final String onlineOrderUrl) {
            this.onlineOrderUrl = onlineOrderUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder androidDeeplinkPrefix(@Nullable final String androidDeeplinkPrefix) {
            this.androidDeeplinkPrefix = androidDeeplinkPrefix;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder iosDeeplinkPrefix(@Nullable final String iosDeeplinkPrefix) {
            this.iosDeeplinkPrefix = iosDeeplinkPrefix;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder windowsDeeplinkPrefix(@Nullable final String windowsDeeplinkPrefix) {
            this.windowsDeeplinkPrefix = windowsDeeplinkPrefix;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder displayMerchantIds(@Nullable final int[] displayMerchantIds) {
            this.displayMerchantIds = displayMerchantIds;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public AppConstants.AppConstantsBuilder customAttributes(@Nullable final Map<String, String> customAttributes) {
            this.customAttributes = customAttributes;
            return this;
        }
        /**
         * Passes all eleven collected fields straight to the public constructor, so calling build
         * twice gives two equal but separate objects.
         */
        public AppConstants build() {
            return new AppConstants(this.id, this.name, this.description, this.imageUrl, this.menuUrl, this.onlineOrderUrl, this.androidDeeplinkPrefix, this.iosDeeplinkPrefix, this.windowsDeeplinkPrefix, this.displayMerchantIds, this.customAttributes);
        }

        @Override
        public String toString() {
            // Prints the merchant ids with Arrays.toString, so the list shows its numbers rather
            // than the array's identity.
            return "AppConstants.AppConstantsBuilder(id=" + this.id + ", name=" + this.name + ", description=" + this.description + ", imageUrl=" + this.imageUrl + ", menuUrl=" + this.menuUrl + ", onlineOrderUrl=" + this.onlineOrderUrl + ", androidDeeplinkPrefix=" + this.androidDeeplinkPrefix + ", iosDeeplinkPrefix=" + this.iosDeeplinkPrefix + ", windowsDeeplinkPrefix=" + this.windowsDeeplinkPrefix + ", displayMerchantIds=" + java.util.Arrays.toString(this.displayMerchantIds) + ", customAttributes=" + this.customAttributes + ")";
        }
    }
    /**
     * Each call returns a fresh builder with default values; nothing is shared between builders.
     */
    public static AppConstants.AppConstantsBuilder builder() {
        return new AppConstants.AppConstantsBuilder();
    }
    public long getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public String getMenuUrl() {
        return this.menuUrl;
    }

    @Nullable
    public String getOnlineOrderUrl() {
        return this.onlineOrderUrl;
    }

    @Nullable
    public String getAndroidDeeplinkPrefix() {
        return this.androidDeeplinkPrefix;
    }

    @Nullable
    public String getIosDeeplinkPrefix() {
        return this.iosDeeplinkPrefix;
    }

    @Nullable
    public String getWindowsDeeplinkPrefix() {
        return this.windowsDeeplinkPrefix;
    }

    @Nullable
    public int[] getDisplayMerchantIds() {
        return this.displayMerchantIds;
    }

    @Nullable
    public Map<String, String> getCustomAttributes() {
        return this.customAttributes;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference is equal at once. Any object not of this class, null included, is
        // unequal.
        if (o == this) return true;
        if (!(o instanceof AppConstants)) return false;
        final AppConstants other = (AppConstants) o;
        // The id compares as a primitive. Each string then compares null-aware, with two nulls
        // counting as equal.
        if (this.getId() != other.getId()) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
        final Object this$imageUrl = this.getImageUrl();
        final Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) return false;
        final Object this$menuUrl = this.getMenuUrl();
        final Object other$menuUrl = other.getMenuUrl();
        if (this$menuUrl == null ? other$menuUrl != null : !this$menuUrl.equals(other$menuUrl)) return false;
        final Object this$onlineOrderUrl = this.getOnlineOrderUrl();
        final Object other$onlineOrderUrl = other.getOnlineOrderUrl();
        if (this$onlineOrderUrl == null ? other$onlineOrderUrl != null : !this$onlineOrderUrl.equals(other$onlineOrderUrl)) return false;
        final Object this$androidDeeplinkPrefix = this.getAndroidDeeplinkPrefix();
        final Object other$androidDeeplinkPrefix = other.getAndroidDeeplinkPrefix();
        if (this$androidDeeplinkPrefix == null ? other$androidDeeplinkPrefix != null : !this$androidDeeplinkPrefix.equals(other$androidDeeplinkPrefix)) return false;
        final Object this$iosDeeplinkPrefix = this.getIosDeeplinkPrefix();
        final Object other$iosDeeplinkPrefix = other.getIosDeeplinkPrefix();
        if (this$iosDeeplinkPrefix == null ? other$iosDeeplinkPrefix != null : !this$iosDeeplinkPrefix.equals(other$iosDeeplinkPrefix)) return false;
        final Object this$windowsDeeplinkPrefix = this.getWindowsDeeplinkPrefix();
        final Object other$windowsDeeplinkPrefix = other.getWindowsDeeplinkPrefix();
        if (this$windowsDeeplinkPrefix == null ? other$windowsDeeplinkPrefix != null : !this$windowsDeeplinkPrefix.equals(other$windowsDeeplinkPrefix)) return false;
        // Arrays.equals compares lengths and elements, so two separately built arrays with the
        // same ids match. Two null arrays are equal, but a null array and an empty one are not.
        if (!java.util.Arrays.equals(this.getDisplayMerchantIds(), other.getDisplayMerchantIds())) return false;
        final Object this$customAttributes = this.getCustomAttributes();
        final Object other$customAttributes = other.getCustomAttributes();
        // Map equality is by entries, and a null map equals only another null map.
        if (this$customAttributes == null ? other$customAttributes != null : !this$customAttributes.equals(other$customAttributes)) return false;
        // Reaching here means all eleven fields matched.
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with 59, and a null string or map adds 43.
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // XOR of the id's upper and lower 32 bits. Id 7 gives 7, while id 4294967296, whose lower
        // half is zero, gives 1.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        final Object $menuUrl = this.getMenuUrl();
        result = result * PRIME + ($menuUrl == null ? 43 : $menuUrl.hashCode());
        final Object $onlineOrderUrl = this.getOnlineOrderUrl();
        result = result * PRIME + ($onlineOrderUrl == null ? 43 : $onlineOrderUrl.hashCode());
        final Object $androidDeeplinkPrefix = this.getAndroidDeeplinkPrefix();
        result = result * PRIME + ($androidDeeplinkPrefix == null ? 43 : $androidDeeplinkPrefix.hashCode());
        final Object $iosDeeplinkPrefix = this.getIosDeeplinkPrefix();
        result = result * PRIME + ($iosDeeplinkPrefix == null ? 43 : $iosDeeplinkPrefix.hashCode());
        final Object $windowsDeeplinkPrefix = this.getWindowsDeeplinkPrefix();
        result = result * PRIME + ($windowsDeeplinkPrefix == null ? 43 : $windowsDeeplinkPrefix.hashCode());
        // Arrays.hashCode hashes by contents, matching Arrays.equals above. A null array adds 0
        // here rather than 43, and an empty array adds 1.
        result = result * PRIME + java.util.Arrays.hashCode(this.getDisplayMerchantIds());
        final Object $customAttributes = this.getCustomAttributes();
        result = result * PRIME + ($customAttributes == null ? 43 : $customAttributes.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString for the merchant ids, printing for example [3, 8] or null.
        return "AppConstants(id=" + this.getId() + ", name=" + this.getName() + ", description=" + this.getDescription() + ", imageUrl=" + this.getImageUrl() + ", menuUrl=" + this.getMenuUrl() + ", onlineOrderUrl=" + this.getOnlineOrderUrl() + ", androidDeeplinkPrefix=" + this.getAndroidDeeplinkPrefix() + ", iosDeeplinkPrefix=" + this.getIosDeeplinkPrefix() + ", windowsDeeplinkPrefix=" + this.getWindowsDeeplinkPrefix() + ", displayMerchantIds=" + java.util.Arrays.toString(this.getDisplayMerchantIds()) + ", customAttributes=" + this.getCustomAttributes() + ")";
    }
    /**
     * Stores every argument as given, with no checks. The nested builder's build step also ends
     * here.
     */
    public AppConstants(final long id, @Nullable final String name, @Nullable final String description, @Nullable final String imageUrl, @Nullable final String menuUrl, @Nullable final String onlineOrderUrl, @Nullable final String androidDeeplinkPrefix, @Nullable final String iosDeeplinkPrefix, @Nullable final String windowsDeeplinkPrefix, @Nullable final int[] displayMerchantIds, @Nullable final Map<String, String> customAttributes) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.menuUrl = menuUrl;
        this.onlineOrderUrl = onlineOrderUrl;
        this.androidDeeplinkPrefix = androidDeeplinkPrefix;
        this.iosDeeplinkPrefix = iosDeeplinkPrefix;
        this.windowsDeeplinkPrefix = windowsDeeplinkPrefix;
        this.displayMerchantIds = displayMerchantIds;
        this.customAttributes = customAttributes;
    }
}
