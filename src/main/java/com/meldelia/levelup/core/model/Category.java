/*
 * Holds one location category as a final int id and name, written to a Parcel as int then string
 * and compared by both fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * A category of locations.
 */
@TypeMarker("category")
public final class Category implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(final Parcel source) {
            return new Category(source);
        }
        @Override
        public Category[] newArray(final int size) {
            return new Category[size];
        }
    };
    private final int id;
    private final String name;

    /**
     * Reads id then name, the same order writeToParcel writes them; swapping either pair breaks a
     * parcel round trip.
     */
    private Category(final Parcel source) {
        id = source.readInt();
        name = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null name survives, because writeString and readString both carry null.
        dest.writeInt(id);
        dest.writeString(name);
    }
    public int getId() {
        return this.id;
    }
    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Category)) return false;
        final Category other = (Category) o;
        // The primitive id is compared first, then the name with a null-safe check in which null
        // matches only null.
        if (this.getId() != other.getId()) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Worked example: id 2 and name null give 1*59+2 = 61, then 61*59+43 = 3642.
        result = result * PRIME + this.getId();
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Category(id=" + this.getId() + ", name=" + this.getName() + ")";
    }
    public Category(final int id, final String name) {
        this.id = id;
        this.name = name;
    }
}
