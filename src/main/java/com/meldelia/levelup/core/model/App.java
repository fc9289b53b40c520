/*
 * Holds an app's id and its optional name, description and image URL as an immutable value that
 * Android can pass as a Parcel. writeToParcel and the parcel constructor handle the four fields in
 * one fixed order. equals, hashCode and toString each cover all four fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * An app that asks for permissions.
 */
@TypeMarker("app")
public final class App implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<App> CREATOR = new Parcelable.Creator<App>() {
        @Override
        public App createFromParcel(final Parcel source) {
            return new App(source);
        }
        @Override
        public App[] newArray(final int size) {
            return new App[size];
        }
    };
    /**
     * A primitive, so unlike the strings it is never null. It goes through the parcel with
     * writeLong and readLong.
     */
    private final long id;
    @Nullable
    private final String name;
    @Nullable
    private final String description;
    @Nullable
    private final String imageUrl;

    /**
     * Must read in exactly the order writeToParcel writes: the long id, then the name, description
     * and image URL as strings, any of which may be null.
     */
    private App(final Parcel source) {
        id = source.readLong();
        name = source.readString();
        description = source.readString();
        imageUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imageUrl);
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

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof App)) return false;
        final App other = (App) o;
        // The ids compare by value first. The strings then compare null-aware, so two null names
        // count as equal.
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
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the 64-bit id into 32 bits by XOR of its upper and lower halves. Id 5 gives 5,
        // while id -1 gives 0 because both halves are all ones.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final Object $name = this.getName();
        // A null field adds 43 in place of a hash code.
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "App(id=" + this.getId() + ", name=" + this.getName() + ", description=" + this.getDescription() + ", imageUrl=" + this.getImageUrl() + ")";
    }
    /**
     * Public all-fields constructor. It stores the values as given, with no checks, so an id of 0
     * or any null string is accepted.
     */
    public App(final long id, @Nullable final String name, @Nullable final String description, @Nullable final String imageUrl) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
    }
}
