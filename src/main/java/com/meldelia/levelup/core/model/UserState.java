/*
 * Holds an immutable snapshot of six numbers for one campaign: a campaign id, a cycle completion
 * value and four visit counts. It is built through the public constructor, through builder(), or
 * from a Parcel via CREATOR, and writeToParcel and the Parcel constructor must keep the same field
 * order and types. All fields are primitives, so none can be null and an unset builder field
 * becomes 0.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * The user's progress in a visit based loyalty campaign.
 */
@TypeMarker("user_state")
public final class UserState implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<UserState> CREATOR = new Parcelable.Creator<UserState>() {
        @Override
        public UserState createFromParcel(final Parcel source) {
            // Delegates to the private constructor, which reads the fields back in write order.
            return new UserState(source);
        }
        @Override
        public UserState[] newArray(final int size) {
            return new UserState[size];
        }
    };
    private final long campaignId;
    /**
     * A double, so any value including NaN is accepted; equals compares it with Double.compare.
     */
    private final double currentCyclePercentComplete;
    private final int currentCycleVisitNumber;
    private final int numQualifiedVisits;
    private final int numVisitsFromNextReward;
    private final int visitNumberOfNextReward;

    /**
     * Reads a long, a double and four ints in exactly the order writeToParcel writes them; these
     * typed reads carry no tags, so a mismatch misreads later values rather than failing.
     */
    private UserState(final Parcel source) {
        campaignId = source.readLong();
        currentCyclePercentComplete = source.readDouble();
        currentCycleVisitNumber = source.readInt();
        numQualifiedVisits = source.readInt();
        numVisitsFromNextReward = source.readInt();
        visitNumberOfNextReward = source.readInt();
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order is the layout the Parcel constructor depends on: campaignId, the percentage,
        // then the four visit counts as listed.
        dest.writeLong(campaignId);
        dest.writeDouble(currentCyclePercentComplete);
        dest.writeInt(currentCycleVisitNumber);
        dest.writeInt(numQualifiedVisits);
        dest.writeInt(numVisitsFromNextReward);
        dest.writeInt(visitNumberOfNextReward);
    }
    /**
     * Mutable holder reached through builder(); skipped setters leave 0 or 0.0, and repeated calls
     * for a field keep the last value. Nothing checks that the counts agree with each other.
     */
    public static class UserStateBuilder {
        private long campaignId;
        private double currentCyclePercentComplete;
        private int currentCycleVisitNumber;
        private int numQualifiedVisits;
        private int numVisitsFromNextReward;
        private int visitNumberOfNextReward;
        UserStateBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public UserState.UserStateBuilder campaignId(final long campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserState.UserStateBuilder currentCyclePercentComplete(final double currentCyclePercentComplete) {
            this.currentCyclePercentComplete = currentCyclePercentComplete;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserState.UserStateBuilder currentCycleVisitNumber(final int currentCycleVisitNumber) {
            this.currentCycleVisitNumber = currentCycleVisitNumber;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserState.UserStateBuilder numQualifiedVisits(final int numQualifiedVisits) {
            this.numQualifiedVisits = numQualifiedVisits;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserState.UserStateBuilder numVisitsFromNextReward(final int numVisitsFromNextReward) {
            this.numVisitsFromNextReward = numVisitsFromNextReward;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public UserState.UserStateBuilder visitNumberOfNextReward(final int visitNumberOfNextReward) {
            this.visitNumberOfNextReward = visitNumberOfNextReward;
            return this;
        }
        /**
         * Creates a new UserState from the current values each time, so the builder can be reused.
         */
        public UserState build() {
            return new UserState(this.campaignId, this.currentCyclePercentComplete, this.currentCycleVisitNumber, this.numQualifiedVisits, this.numVisitsFromNextReward, this.visitNumberOfNextReward);
        }

        @Override
        public String toString() {
            return "UserState.UserStateBuilder(campaignId=" + this.campaignId + ", currentCyclePercentComplete=" + this.currentCyclePercentComplete + ", currentCycleVisitNumber=" + this.currentCycleVisitNumber + ", numQualifiedVisits=" + this.numQualifiedVisits + ", numVisitsFromNextReward=" + this.numVisitsFromNextReward + ", visitNumberOfNextReward=" + this.visitNumberOfNextReward + ")";
        }
    }
    /**
     * Returns a fresh builder with every field at zero.
     */
    public static UserState.UserStateBuilder builder() {
        return new UserState.UserStateBuilder();
    }
    public long getCampaignId() {
        return this.campaignId;
    }
    public double getCurrentCyclePercentComplete() {
        return this.currentCyclePercentComplete;
    }
    public int getCurrentCycleVisitNumber() {
        return this.currentCycleVisitNumber;
    }
    public int getNumQualifiedVisits() {
        return this.numQualifiedVisits;
    }
    public int getNumVisitsFromNextReward() {
        return this.numVisitsFromNextReward;
    }
    public int getVisitNumberOfNextReward() {
        return this.visitNumberOfNextReward;
    }

    /**
     * All six fields must match. The percentage uses Double.compare rather than ==, so NaN equals
     * NaN and 0.0 differs from -0.0, which matches the bit-based hash below.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UserState)) return false;
        final UserState other = (UserState) o;
        if (this.getCampaignId() != other.getCampaignId()) return false;
        if (java.lang.Double.compare(this.getCurrentCyclePercentComplete(), other.getCurrentCyclePercentComplete()) != 0) return false;
        if (this.getCurrentCycleVisitNumber() != other.getCurrentCycleVisitNumber()) return false;
        if (this.getNumQualifiedVisits() != other.getNumQualifiedVisits()) return false;
        if (this.getNumVisitsFromNextReward() != other.getNumVisitsFromNextReward()) return false;
        if (this.getVisitNumberOfNextReward() != other.getVisitNumberOfNextReward()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines fields with multiplier 59 starting from 1; the long and the double's bits are
        // folded to an int by xoring the upper 32 bits into the lower. For example, campaignId 1
        // gives 1*59+1 = 60, and a percentage of 0.0 has all bits zero, so it adds 0 and the
        // result becomes 60*59 = 3540.
        final int PRIME = 59;
        int result = 1;
        final long $campaignId = this.getCampaignId();
        result = result * PRIME + (int) ($campaignId >>> 32 ^ $campaignId);
        final long $currentCyclePercentComplete = java.lang.Double.doubleToLongBits(this.getCurrentCyclePercentComplete());
        result = result * PRIME + (int) ($currentCyclePercentComplete >>> 32 ^ $currentCyclePercentComplete);
        result = result * PRIME + this.getCurrentCycleVisitNumber();
        result = result * PRIME + this.getNumQualifiedVisits();
        result = result * PRIME + this.getNumVisitsFromNextReward();
        result = result * PRIME + this.getVisitNumberOfNextReward();
        return result;
    }

    @Override
    public String toString() {
        // Prints the six values in declaration order.
        return "UserState(campaignId=" + this.getCampaignId() + ", currentCyclePercentComplete=" + this.getCurrentCyclePercentComplete() + ", currentCycleVisitNumber=" + this.getCurrentCycleVisitNumber() + ", numQualifiedVisits=" + this.getNumQualifiedVisits() + ", numVisitsFromNextReward=" + this.getNumVisitsFromNextReward() + ", visitNumberOfNextReward=" + this.getVisitNumberOfNextReward() + ")";
    }
    /**
     * All-argument constructor behind build(); values are stored without range checks, so negative
     * counts or percentages are kept as given.
     */
    public UserState(final long campaignId, final double currentCyclePercentComplete, final int currentCycleVisitNumber, final int numQualifiedVisits, final int numVisitsFromNextReward, final int visitNumberOfNextReward) {
        this.campaignId = campaignId;
        this.currentCyclePercentComplete = currentCyclePercentComplete;
        this.currentCycleVisitNumber = currentCycleVisitNumber;
        this.numQualifiedVisits = numQualifiedVisits;
        this.numVisitsFromNextReward = numVisitsFromNextReward;
        this.visitNumberOfNextReward = visitNumberOfNextReward;
    }
}
