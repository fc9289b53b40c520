/*
 * Pairs a permission's description text with its keyname string. Instances are built by the public
 * constructor or from a Parcel via CREATOR, which reads the two strings in the order writeToParcel
 * writes them. equals and hashCode compare both fields null-safely.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * A permission an app may ask the user for.
 */
@TypeMarker("permission")
public final class Permission implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Permission> CREATOR = new Parcelable.Creator<Permission>() {
        @Override
        public Permission createFromParcel(final Parcel source) {
            return new Permission(source);
        }
        @Override
        public Permission[] newArray(final int size) {
            return new Permission[size];
        }
    };
    private final String description;
    private final String keyname;

    private Permission(final Parcel source) {
        // Description first, then keyname, matching writeToParcel. Both are strings, so swapping
        // the order on one side alone would exchange the two values without any error.
        description = source.readString();
        keyname = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(description);
        dest.writeString(keyname);
    }
    public String getDescription() {
        return this.description;
    }
    public String getKeyname() {
        return this.keyname;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Permission)) return false;
        final Permission other = (Permission) o;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        // Both null counts as equal; otherwise String.equals decides.
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
        final Object this$keyname = this.getKeyname();
        final Object other$keyname = other.getKeyname();
        if (this$keyname == null ? other$keyname != null : !this$keyname.equals(other$keyname)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With both fields null: 1*59+43=102, then 102*59+43=6061. Non-null strings contribute
        // String.hashCode.
        final int PRIME = 59;
        int result = 1;
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $keyname = this.getKeyname();
        result = result * PRIME + ($keyname == null ? 43 : $keyname.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Permission(description=" + this.getDescription() + ", keyname=" + this.getKeyname() + ")";
    }
    /**
     * Stores both strings as given; neither is checked for null.
     */
    public Permission(final String description, final String keyname) {
        this.description = description;
        this.keyname = keyname;
    }
}
