/*
 * Holds a payment token: a numeric id, a data string, and an optional action and message.
 * Instances come from the public constructor or from a Parcel through CREATOR. The id is parceled
 * as a long, followed by the three strings in a fixed order. equals and hashCode use all four
 * fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * The payment token the user's QR code is made from.
 */
@TypeMarker("payment_token")
public final class PaymentToken implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<PaymentToken> CREATOR = new Parcelable.Creator<PaymentToken>() {
        @Override
        public PaymentToken createFromParcel(final Parcel source) {
            return new PaymentToken(source);
        }
        @Override
        public PaymentToken[] newArray(final int size) {
            return new PaymentToken[size];
        }
    };
    private final long id;
    private final String data;
    @Nullable
    private final String action;
    @Nullable
    private final String message;

    private PaymentToken(final Parcel source) {
        // Reads id, data, action and message in exactly the order writeToParcel writes them.
        // readString gives back null wherever null was written.
        id = source.readLong();
        data = source.readString();
        action = source.readString();
        message = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order defines the parcel layout that the private constructor reads.
        dest.writeLong(id);
        dest.writeString(data);
        dest.writeString(action);
        dest.writeString(message);
    }
    public long getId() {
        return this.id;
    }
    public String getData() {
        return this.data;
    }

    @Nullable
    public String getAction() {
        return this.action;
    }

    @Nullable
    public String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PaymentToken)) return false;
        final PaymentToken other = (PaymentToken) o;
        // The id is a primitive, so it is compared with != before any string comparison.
        if (this.getId() != other.getId()) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        final Object this$action = this.getAction();
        final Object other$action = other.getAction();
        if (this$action == null ? other$action != null : !this$action.equals(other$action)) return false;
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the 64-bit id into 32 bits by XORing its high and low halves. Id 5 gives 5, and id
        // 4294967296 (1 shifted left by 32) gives 1.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final Object $data = this.getData();
        // A null string adds 43, the same as the other object fields.
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        final Object $action = this.getAction();
        result = result * PRIME + ($action == null ? 43 : $action.hashCode());
        final Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PaymentToken(id=" + this.getId() + ", data=" + this.getData() + ", action=" + this.getAction() + ", message=" + this.getMessage() + ")";
    }
    /**
     * Stores the arguments unchanged, with no validation of the id or the strings.
     */
    public PaymentToken(final long id, final String data, @Nullable final String action, @Nullable final String message) {
        this.id = id;
        this.data = data;
        this.action = action;
        this.message = message;
    }
}
