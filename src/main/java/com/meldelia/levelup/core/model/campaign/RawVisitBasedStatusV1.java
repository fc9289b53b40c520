package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

import lombok.Value;

/**
 * Representation of a Visit Based Accomplishment.
 *
 * @deprecated
 *     This is a raw entity and should not be used going forward.
 */
@Value
@Deprecated
public class RawVisitBasedStatusV1 implements Parcelable {
    /**
     * Key of this representation.
     */
    @NonNull
    public static final String REPRESENTATION_KEY = "raw_visit_based_status_v1";

    /**
     * How many days from accomplishment to visit toward the next goal.
     */
    long accomplishmentDurationInDays;
    /**
     * Length of the progress period in days.
     */
    long progressPeriodInDays;
    /**
     * String representing the time the goal period will reset.
     */
    @Nullable
    String progressPeriodResetsAt;
    /**
     * String representing the time the current goal period starts.
     */
    @Nullable
    String progressPeriodStartsAt;
    /**
     * Visit count for the current goal period.
     */
    long progressVisitCount;
    /**
     * Order spend amount that qualifies toward a goal.
     */
    @NonNull
    MonetaryValue qualifyingOrderSpendAmount;
    /**
     * Baseline goal of this status.
     */
    @Nullable
    VisitBasedGoal baselineGoal;

    /**
     * List of visit based goals.
     */
    @NonNull
    @FieldMarker
    List<VisitBasedGoal> visitBasedGoals;

    /**
     * Constructor.
     *
     * @param accomplishmentDurationInDays How many days from accomplishment to visit toward the
     *        next goal.
     * @param progressPeriodInDays Length of the progress period in days.
     * @param progressPeriodResetsAt String representing the time the goal period will reset.
     * @param progressPeriodStartsAt String representing the time the current goal period starts.
     * @param progressVisitCount Visit count for the current goal period.
     * @param qualifyingOrderSpendAmount Order spend amount that qualifies toward a goal.
     * @param baselineGoal Baseline goal of this status.
     * @param visitBasedGoals List of visit based goals.
     */
    public RawVisitBasedStatusV1(
                    final long accomplishmentDurationInDays,
                    final long progressPeriodInDays,
                    @Nullable final String progressPeriodResetsAt,
                    @Nullable final String progressPeriodStartsAt,
                    final long progressVisitCount,
                    @NonNull final MonetaryValue qualifyingOrderSpendAmount,
                    @Nullable final VisitBasedGoal baselineGoal,
                    @NonNull final List<VisitBasedGoal> visitBasedGoals) {
        // Both checks run before any field is assigned, so a null argument leaves no partly built
        // instance. The exception message names the offending parameter.
        if (qualifyingOrderSpendAmount == null) {
            throw new NullPointerException("qualifyingOrderSpendAmount");
        }
        if (visitBasedGoals == null) {
            throw new NullPointerException("visitBasedGoals");
        }
        this.accomplishmentDurationInDays = accomplishmentDurationInDays;
        this.progressPeriodInDays = progressPeriodInDays;
        this.progressPeriodResetsAt = progressPeriodResetsAt;
        this.progressPeriodStartsAt = progressPeriodStartsAt;
        this.progressVisitCount = progressVisitCount;
        this.qualifyingOrderSpendAmount = qualifyingOrderSpendAmount;
        this.baselineGoal = baselineGoal;
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // through this instance. An empty list is accepted.
        this.visitBasedGoals = visitBasedGoals;
    }

    /**
     * Parcelable Creator to create this object.
     */
    @NonNull
    public static final Parcelable.Creator<RawVisitBasedStatusV1> CREATOR =
                    new Parcelable.Creator<RawVisitBasedStatusV1>() {
                        @Override
                        public RawVisitBasedStatusV1 createFromParcel(@NonNull final Parcel source) {
                            // Delegates to the private Parcel constructor, which must mirror
                            // writeToParcel.
                            return new RawVisitBasedStatusV1(source);
                        }

                        @Override
                        public RawVisitBasedStatusV1[] newArray(final int size) {
                            // Returns an array of nulls for the framework to fill.
                            return new RawVisitBasedStatusV1[size];
                        }
                    };

    /**
     * Create a new instance of this Parcelable from a {@link Parcel} .
     *
     * @param in A parcel containing encoded fields of this object.
     */
    private RawVisitBasedStatusV1(@NonNull final Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Reordering, adding or
        // removing a field on one side without the other shifts every later read onto the wrong
        // bytes.
        this.accomplishmentDurationInDays = in.readLong();
        this.progressPeriodInDays = in.readLong();
        // Null strings written by writeString come back as null, so both nullable time strings
        // survive unchanged.
        this.progressPeriodResetsAt = in.readString();
        this.progressPeriodStartsAt = in.readString();
        this.progressVisitCount = in.readLong();
        // The MonetaryValue class loader lets the parcel resolve the class name that
        // writeParcelable stored ahead of the contents.
        this.qualifyingOrderSpendAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        // A null baseline goal was written as a null marker, so this reads back null rather than
        // failing.
        this.baselineGoal = in.readParcelable(VisitBasedGoal.class.getClassLoader());
        // Pairs with writeTypedList and builds each element through VisitBasedGoal.CREATOR. The
        // result is a fresh list in the written order, and an empty list round-trips as empty.
        this.visitBasedGoals = in.createTypedArrayList(VisitBasedGoal.CREATOR);
    }

    /**
     * Parcelable implementation.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable implementation.
     */
    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeLong(this.accomplishmentDurationInDays);
        dest.writeLong(this.progressPeriodInDays);
        dest.writeString(this.progressPeriodResetsAt);
        dest.writeString(this.progressPeriodStartsAt);
        dest.writeLong(this.progressVisitCount);
        dest.writeParcelable(this.qualifyingOrderSpendAmount, flags);
        // Null is allowed here and round-trips as null, which matches the @Nullable field.
        dest.writeParcelable(this.baselineGoal, flags);
        // Writes only element contents, not class names, so the reader must already know the
        // element type. This is why it uses createTypedArrayList with VisitBasedGoal.CREATOR.
        dest.writeTypedList(this.visitBasedGoals);
    }

    /**
     * A goal within a visit based status.
     */
    @Value
    public static final class VisitBasedGoal implements Parcelable {
        /**
         * Key of the visit based goals within a status.
         */
        @NonNull
        public static final String WEB_SERVICE_KEY = "visit_based_goals";
        /**
         * Key of the baseline goals within a status.
         */
        @NonNull
        public static final String BASELINE_WEB_SERVICE_KEY = "baseline_goals";

        /**
         * Whether this goal has been accomplished.
         */
        boolean accomplished;
        /**
         * Date time string indicating when this goal expires if accomplished.
         */
        @Nullable
        String accomplishmentExpiresAt;
        /**
         * Color associated with this goal.
         */
        @Nullable
        String color;
        /**
         * Article associated with this goal.
         */
        @NonNull
        @FieldMarker
        String conceptArticle;
        /**
         * Modifier associated with this goal.
         */
        @NonNull
        @FieldMarker
        String conceptModifier;
        /**
         * Concept type associated with this goal.
         */
        @NonNull
        @FieldMarker
        String conceptType;
        /**
         * Description of this goal.
         */
        @NonNull
        @FieldMarker
        String description;
        /**
         * Whether the goal has an image.
         */
        boolean hasImage;
        /**
         * Id of this goal.
         */
        long id;
        /**
         * Number of visits required to accomplish this goal.
         */
        long requiredVisitCount;

        /**
         * Constructor.
         *
         * @param accomplished Whether this goal has been accomplished.
         * @param accomplishmentExpiresAt Date time string indicating when this goal expires if
         *        accomplished.
         * @param color Color associated with this goal.
         * @param conceptArticle Article associated with this goal.
         * @param conceptModifier Modifier associated with this goal.
         * @param conceptType Concept type associated with this goal.
         * @param description Description of this goal.
         * @param hasImage Whether the goal has an image.
         * @param id Id of this goal.
         * @param requiredVisitCount Number of visits required to accomplish this goal.
         */
        public VisitBasedGoal(
                        final boolean accomplished,
                        @Nullable final String accomplishmentExpiresAt,
                        @Nullable final String color,
                        @NonNull final String conceptArticle,
                        @NonNull final String conceptModifier,
                        @NonNull final String conceptType,
                        @NonNull final String description,
                        final boolean hasImage,
                        final long id,
                        final long requiredVisitCount) {
            // The four concept and description strings are required. Color and expiry may be null
            // and are not checked.
            if (conceptArticle == null) {
                throw new NullPointerException("conceptArticle");
            }
            if (conceptModifier == null) {
                throw new NullPointerException("conceptModifier");
            }
            if (conceptType == null) {
                throw new NullPointerException("conceptType");
            }
            if (description == null) {
                throw new NullPointerException("description");
            }
            this.accomplished = accomplished;
            this.accomplishmentExpiresAt = accomplishmentExpiresAt;
            this.color = color;
            this.conceptArticle = conceptArticle;
            this.conceptModifier = conceptModifier;
            this.conceptType = conceptType;
            this.description = description;
            this.hasImage = hasImage;
            this.id = id;
            this.requiredVisitCount = requiredVisitCount;
        }

        /**
         * Parcelable Creator to create this object.
         */
        @NonNull
        public static final Parcelable.Creator<VisitBasedGoal> CREATOR =
                        new Parcelable.Creator<VisitBasedGoal>() {
                            @Override
                            public VisitBasedGoal createFromParcel(@NonNull final Parcel source) {
                                return new VisitBasedGoal(source);
                            }

                            @Override
                            public VisitBasedGoal[] newArray(final int size) {
                                // Returns an array of nulls for the framework to fill.
                                return new VisitBasedGoal[size];
                            }
                        };

        /**
         * Create a new instance of this Parcelable from a {@link Parcel} .
         *
         * @param in A parcel containing encoded fields of this object.
         */
        private VisitBasedGoal(@NonNull final Parcel in) {
            // Reads back in the same order as writeToParcel: the flag, the five strings, the flag,
            // then the two longs. Any change must be made on both sides.
            this.accomplished = in.readInt() == 1;
            this.accomplishmentExpiresAt = in.readString();
            this.color = in.readString();
            // The null checks of the public constructor are not repeated here. These values are
            // taken exactly as the parcel holds them.
            this.conceptArticle = in.readString();
            this.conceptModifier = in.readString();
            this.conceptType = in.readString();
            this.description = in.readString();
            this.hasImage = in.readInt() == 1;
            this.id = in.readLong();
            this.requiredVisitCount = in.readLong();
        }

        /**
         * Parcelable implementation.
         */
        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * Parcelable implementation.
         */
        @Override
        public void writeToParcel(@NonNull final Parcel dest, final int flags) {
            // Written as 1 or 0 so the reader's "== 1" test restores the value. For example, true
            // is written as 1 and read back as true.
            dest.writeInt(this.accomplished ? 1 : 0);
            dest.writeString(this.accomplishmentExpiresAt);
            dest.writeString(this.color);
            dest.writeString(this.conceptArticle);
            dest.writeString(this.conceptModifier);
            dest.writeString(this.conceptType);
            dest.writeString(this.description);
            dest.writeInt(this.hasImage ? 1 : 0);
            dest.writeLong(this.id);
            dest.writeLong(this.requiredVisitCount);
        }
    }
}
