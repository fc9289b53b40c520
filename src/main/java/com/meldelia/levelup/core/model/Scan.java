/*
 * Wraps one scanned code string as an immutable value that can travel through an Android Parcel
 * and is compared by that string alone. The parcel form is just the single string. writeToParcel
 * writes it, and the private constructor that CREATOR calls reads it back.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * A scanned code.
 */
@TypeMarker("scan")
public final class Scan implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Scan> CREATOR = new Parcelable.Creator<Scan>() {
        @Override
        public Scan createFromParcel(final Parcel source) {
            return new Scan(source);
        }
        @Override
        public Scan[] newArray(final int size) {
            return new Scan[size];
        }
    };
    /**
     * May be null; equals, hashCode, toString and the parcel round trip all accept null.
     */
    private final String data;

    private Scan(final Parcel source) {
        // Must stay the only read, matching the single write in writeToParcel.
        data = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(data);
    }
    public String getData() {
        return this.data;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Scan)) return false;
        final Scan other = (Scan) o;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        // Two scans with null data are equal, but null against non-null is not.
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $data = this.getData();
        // A null string contributes 43, so a scan with null data hashes to 59 * 1 + 43 = 102.
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Scan(data=" + this.getData() + ")";
    }
    public Scan(final String data) {
        this.data = data;
    }
}
