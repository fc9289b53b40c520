/*
 * Immutable record of one error reported by the API. It holds four nullable strings: a code, a
 * message, and the object and property the error concerns. It moves between Android components as
 * a Parcelable, with writeToParcel and the private Parcel constructor sharing one field order, and
 * it compares and hashes by value across all four fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * An error the API reports.
 */
@TypeMarker("error")
public final class Error implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Error> CREATOR = new Parcelable.Creator<Error>() {
        // Lets the platform rebuild errors from a Parcel through the private constructor. newArray
        // returns an array of nulls of the requested size.
        @Override
        public Error createFromParcel(final Parcel source) {
            return new Error(source);
        }
        @Override
        public Error[] newArray(final int size) {
            return new Error[size];
        }
    };
    @Nullable
    private final String code;
    @Nullable
    private final String message;
    @Nullable
    private final String object;
    @Nullable
    private final String property;

    /**
     * Reads the four strings in the order writeToParcel writes them. Parcel.readString returns
     * null where null was written, so absent fields survive the round trip as null.
     */
    private Error(final Parcel source) {
        code = source.readString();
        message = source.readString();
        object = source.readString();
        property = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order is the contract with the Parcel constructor above. Swapping two lines here
        // without swapping them there would, for example, show the message as the code after
        // unparcelling.
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(object);
        dest.writeString(property);
    }

    @Nullable
    public String getCode() {
        return this.code;
    }

    @Nullable
    public String getMessage() {
        return this.message;
    }

    @Nullable
    public String getObject() {
        return this.object;
    }

    @Nullable
    public String getProperty() {
        return this.property;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the four strings one at a time, and two nulls count as equal. Two errors with
        // all four fields null are therefore equal to each other.
        if (o == this) return true;
        if (!(o instanceof Error)) return false;
        final Error other = (Error) o;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        final Object this$object = this.getObject();
        final Object other$object = other.getObject();
        if (this$object == null ? other$object != null : !this$object.equals(other$object)) return false;
        final Object this$property = this.getProperty();
        final Object other$property = other.getProperty();
        if (this$property == null ? other$property != null : !this$property.equals(other$property)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies by 59 before each field and adds 43 for a null. An error with all four fields
        // null works out as 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061, then 6061 * 59 + 43 =
        // 357642, and finally 357642 * 59 + 43 = 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        final Object $object = this.getObject();
        result = result * PRIME + ($object == null ? 43 : $object.hashCode());
        final Object $property = this.getProperty();
        result = result * PRIME + ($property == null ? 43 : $property.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Error(code=" + this.getCode() + ", message=" + this.getMessage() + ", object=" + this.getObject() + ", property=" + this.getProperty() + ")";
    }
    /**
     * Accepts any combination of nulls without validation. The Parcel path uses the private
     * constructor instead of this one.
     */
    public Error(@Nullable final String code, @Nullable final String message, @Nullable final String object, @Nullable final String property) {
        this.code = code;
        this.message = message;
        this.object = object;
        this.property = property;
    }
}
