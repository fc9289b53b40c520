/*
 * Holds an access token string with optional user and merchant ids as an immutable value. Gson can
 * fill it from JSON, and Android can pass it between components as a Parcel. The parcel
 * constructor reads the three fields in the same order that writeToParcel writes them. equals,
 * hashCode and toString each cover all three fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * An OAuth access token of the signed in user; the API wraps it as {"access_token": {...}}.
 */
@TypeMarker("access_token")
public final class AccessToken implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(final Parcel source) {
            return new AccessToken(source);
        }
        @Override
        public AccessToken[] newArray(final int size) {
            return new AccessToken[size];
        }
    };
    /**
     * Gson reads and writes this field under the JSON key "token" rather than under its field
     * name.
     */
    @SerializedName("token")
    private final String accessToken;
    /**
     * Boxed so that an absent id stays null. writeValue and readValue carry a type tag with the
     * value, which lets null survive the parcel round trip where writeLong could not.
     */
    @Nullable
    private final Long userId;
    @Nullable
    private final Long merchantId;

    /**
     * The reads must keep the order and kinds that writeToParcel uses: a string, then two tagged
     * values. Reordering either side would swap or corrupt the fields.
     */
    private AccessToken(final Parcel source) {
        accessToken = source.readString();
        userId = (Long) source.readValue(AccessToken.class.getClassLoader());
        merchantId = (Long) source.readValue(AccessToken.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(accessToken);
        dest.writeValue(userId);
        dest.writeValue(merchantId);
    }
    public String getAccessToken() {
        return this.accessToken;
    }

    @Nullable
    public Long getUserId() {
        return this.userId;
    }

    @Nullable
    public Long getMerchantId() {
        return this.merchantId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Any object that is not an AccessToken, null included, is unequal.
        if (!(o instanceof AccessToken)) return false;
        final AccessToken other = (AccessToken) o;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        // Null-aware comparison: two null ids are equal, but a null and a non-null id are not.
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$merchantId = this.getMerchantId();
        final Object other$merchantId = other.getMerchantId();
        if (this$merchantId == null ? other$merchantId != null : !this$merchantId.equals(other$merchantId)) return false;
        final Object this$accessToken = this.getAccessToken();
        final Object other$accessToken = other.getAccessToken();
        if (this$accessToken == null ? other$accessToken != null : !this$accessToken.equals(other$accessToken)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in with 59, and a null field adds 43. With all three fields
        // null the result is ((1*59+43)*59+43)*59+43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $merchantId = this.getMerchantId();
        result = result * PRIME + ($merchantId == null ? 43 : $merchantId.hashCode());
        final Object $accessToken = this.getAccessToken();
        result = result * PRIME + ($accessToken == null ? 43 : $accessToken.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AccessToken(accessToken=" + this.getAccessToken() + ", userId=" + this.getUserId() + ", merchantId=" + this.getMerchantId() + ")";
    }
    public AccessToken(final String accessToken, @Nullable final Long userId, @Nullable final Long merchantId) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.merchantId = merchantId;
    }
}
