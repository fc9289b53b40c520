/*
 * Holds two optional strings, an app name and a description, built directly or restored from a
 * Parcel by CREATOR. The Parcel constructor reads the strings in the order writeToParcel writes
 * them. equals, hashCode and toString use both fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * What the API tells about an email before sign up: the app name and a description.
 */
@TypeMarker("registration")
public final class Registration implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Registration> CREATOR = new Parcelable.Creator<Registration>() {
        @Override
        public Registration createFromParcel(final Parcel source) {
            return new Registration(source);
        }
        @Override
        public Registration[] newArray(final int size) {
            return new Registration[size];
        }
    };
    @Nullable
    private final String appName;
    @Nullable
    private final String description;

    private Registration(final Parcel source) {
        // appName first, then description, matching writeToParcel. Both are strings, so a
        // mismatched order would swap them silently instead of failing.
        appName = source.readString();
        description = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null string is written so that readString returns null, keeping absent values absent.
        dest.writeString(appName);
        dest.writeString(description);
    }

    @Nullable
    public String getAppName() {
        return this.appName;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Registration)) return false;
        final Registration other = (Registration) o;
        final Object this$appName = this.getAppName();
        final Object other$appName = other.getAppName();
        // Two nulls compare equal; otherwise String.equals decides.
        if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $appName = this.getAppName();
        // With both fields null: 1*59+43=102, then 102*59+43=6061. An all-null Registration and an
        // all-null Permission therefore share a hash, though equals still tells them apart by
        // type.
        result = result * PRIME + ($appName == null ? 43 : $appName.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Registration(appName=" + this.getAppName() + ", description=" + this.getDescription() + ")";
    }
    /**
     * Stores both strings without checks.
     */
    public Registration(@Nullable final String appName, @Nullable final String description) {
        this.appName = appName;
        this.description = description;
    }
}
