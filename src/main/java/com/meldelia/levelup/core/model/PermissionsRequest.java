/*
 * Represents an app's request for a set of the user's permissions. It holds the request id, the
 * app id, an optional State, three display texts, the Permission list and a token. The State
 * constants map to the JSON names accepted, pending and rejected through Gson's SerializedName.
 * For parceling, the state travels as its constant name and enumValue turns it back into a
 * constant, while the permissions travel as a typed list rebuilt with Permission.CREATOR. The
 * private constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;
import java.util.List;

/**
 * A request of an app for permissions of the user.
 */
@TypeMarker("permissions_request")
public final class PermissionsRequest implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<PermissionsRequest> CREATOR = new Parcelable.Creator<PermissionsRequest>() {
        @Override
        public PermissionsRequest createFromParcel(final Parcel source) {
            return new PermissionsRequest(source);
        }
        @Override
        public PermissionsRequest[] newArray(final int size) {
            return new PermissionsRequest[size];
        }
    };
    private final long id;
    private final long appId;
    @Nullable
    private final State state;
    @Nullable
    private final String description;
    @Nullable
    private final String acceptText;
    @Nullable
    private final String rejectText;
    @Nullable
    private final List<Permission> permissions;
    @Nullable
    private final String token;


    /**
     * States of a permissions request.
     */
    public enum State {
        /**
         * The user accepted the request.
         */
        @SerializedName("accepted")
        ACCEPTED, /**
         * The user has not answered yet.
         */
        @SerializedName("pending")
        PENDING, /**
         * The user rejected the request.
         */
        @SerializedName("rejected")
        REJECTED;
    }

    private PermissionsRequest(final Parcel source) {
        // Reads id, appId, state, the three texts, permissions and token in writeToParcel's order.
        id = source.readLong();
        appId = source.readLong();
        // The state is rebuilt from its name string, and a null string gives a null state.
        state = enumValue(State.class, source.readString());
        description = source.readString();
        acceptText = source.readString();
        rejectText = source.readString();
        // createTypedArrayList rebuilds each element with Permission.CREATOR and returns null when
        // a null list was written, so a null permissions field survives the round trip.
        permissions = source.createTypedArrayList(Permission.CREATOR);
        token = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeLong(appId);
        // Writes the constant's name, for example PENDING, or null when there is no state;
        // enumValue reverses this on read.
        dest.writeString(null != state ? state.name() : null);
        dest.writeString(description);
        dest.writeString(acceptText);
        dest.writeString(rejectText);
        // writeTypedList writes each Permission through its own writeToParcel, which is why the
        // reader must use Permission.CREATOR.
        dest.writeTypedList(permissions);
        dest.writeString(token);
    }

    /**
     * Turns a constant name back into a constant of the given enum type and returns null for a
     * null name. For example, "ACCEPTED" gives State.ACCEPTED. Enum.valueOf throws
     * IllegalArgumentException for a name with no matching constant, so only names produced by
     * name() are expected here.
     */
    private static <E extends Enum<E>> E enumValue(final Class<E> type, final String name) {
        return null != name ? Enum.valueOf(type, name) : null;
    }
    public long getId() {
        return this.id;
    }
    public long getAppId() {
        return this.appId;
    }

    @Nullable
    public State getState() {
        return this.state;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Nullable
    public String getAcceptText() {
        return this.acceptText;
    }

    @Nullable
    public String getRejectText() {
        return this.rejectText;
    }

    @Nullable
    public List<Permission> getPermissions() {
        // Returns the held list itself, which may be null.
        return this.permissions;
    }

    @Nullable
    public String getToken() {
        return this.token;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PermissionsRequest)) return false;
        final PermissionsRequest other = (PermissionsRequest) o;
        // The two long ids are compared first, then the nullable fields in declaration order, each
        // null-safely.
        if (this.getId() != other.getId()) return false;
        if (this.getAppId() != other.getAppId()) return false;
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
        final Object this$acceptText = this.getAcceptText();
        final Object other$acceptText = other.getAcceptText();
        if (this$acceptText == null ? other$acceptText != null : !this$acceptText.equals(other$acceptText)) return false;
        final Object this$rejectText = this.getRejectText();
        final Object other$rejectText = other.getRejectText();
        if (this$rejectText == null ? other$rejectText != null : !this$rejectText.equals(other$rejectText)) return false;
        final Object this$permissions = this.getPermissions();
        final Object other$permissions = other.getPermissions();
        if (this$permissions == null ? other$permissions != null : !this$permissions.equals(other$permissions)) return false;
        final Object this$token = this.getToken();
        final Object other$token = other.getToken();
        if (this$token == null ? other$token != null : !this$token.equals(other$token)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Each long id is folded into an int by XORing its high and low 32 bits, so id 7
        // contributes 7. The state adds its Enum hashCode, which is identity-based, so this hash
        // can differ between process runs.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final long $appId = this.getAppId();
        result = result * PRIME + (int) ($appId >>> 32 ^ $appId);
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $acceptText = this.getAcceptText();
        result = result * PRIME + ($acceptText == null ? 43 : $acceptText.hashCode());
        final Object $rejectText = this.getRejectText();
        result = result * PRIME + ($rejectText == null ? 43 : $rejectText.hashCode());
        final Object $permissions = this.getPermissions();
        // A list's hash is built from its elements, so this value depends on Permission.hashCode.
        result = result * PRIME + ($permissions == null ? 43 : $permissions.hashCode());
        final Object $token = this.getToken();
        result = result * PRIME + ($token == null ? 43 : $token.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PermissionsRequest(id=" + this.getId() + ", appId=" + this.getAppId() + ", state=" + this.getState() + ", description=" + this.getDescription() + ", acceptText=" + this.getAcceptText() + ", rejectText=" + this.getRejectText() + ", permissions=" + this.getPermissions() + ", token=" + this.getToken() + ")";
    }
    /**
     * Stores all arguments as given; the permissions list is kept by reference.
     */
    public PermissionsRequest(final long id, final long appId, @Nullable final State state, @Nullable final String description, @Nullable final String acceptText, @Nullable final String rejectText, @Nullable final List<Permission> permissions, @Nullable final String token) {
        this.id = id;
        this.appId = appId;
        this.state = state;
        this.description = description;
        this.acceptText = acceptText;
        this.rejectText = rejectText;
        this.permissions = permissions;
        this.token = token;
    }
}
