/*
 * Holds a spend-based status as an immutable value that can travel inside an Android Parcel: a
 * progress period given as two day counts and two nullable time strings, the amount spent so far,
 * an optional baseline goal and a list of goals, each a nested SpendBasedGoal. Each of the two
 * classes writes its fields to a Parcel in a fixed order and reads them back in that same order in
 * a private constructor reached through its CREATOR, so the write and read sequences must always
 * be changed together. Equality and hashing cover every field of both classes, so two statuses are
 * equal only when their goals match field by field and in list order.
 */
package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.model.MonetaryValue;
import java.util.List;

/**
 * Status levels reached by spending.
 *
 * @deprecated This is a raw entity and should not be used going forward.
 */
@Deprecated
public final class RawSpendBasedStatusV1 implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<RawSpendBasedStatusV1> CREATOR = new Parcelable.Creator<RawSpendBasedStatusV1>() {
        // Delegates to the private Parcel constructor, which must read fields in exactly the order
        // writeToParcel wrote them.
        @Override
        public RawSpendBasedStatusV1 createFromParcel(final Parcel source) {
            return new RawSpendBasedStatusV1(source);
        }
        @Override
        public RawSpendBasedStatusV1[] newArray(final int size) {
            // Returns an array of the requested size filled with nulls; the framework fills it
            // when unparceling arrays of this type.
            return new RawSpendBasedStatusV1[size];
        }
    };
    private final long accomplishmentDurationInDays;
    private final long progressPeriodInDays;
    @Nullable
    private final String progressPeriodResetsAt;
    @Nullable
    private final String progressPeriodStartsAt;
    /**
     * Not marked nullable, yet a null amount round-trips through writeParcelable and
     * readParcelable as null and is handled by equals and hashCode.
     */
    private final MonetaryValue progressAmount;
    /**
     * Optional; writeParcelable records the class name so readParcelable can rebuild it through
     * SpendBasedGoal.CREATOR, and null is written and read back as null.
     */
    @Nullable
    private final SpendBasedGoal baselineGoal;
    /**
     * Written with writeTypedList and read with createTypedArrayList, so after unparceling it is a
     * new ArrayList; a null list is written as length -1 and read back as null.
     */
    private final List<SpendBasedGoal> spendBasedGoals;
    /**
     * Key of this representation.
     */
    public static final String REPRESENTATION_KEY = "raw_spend_based_status_v1";


    /**
     * A spend goal of the status.
     */
    public static final class SpendBasedGoal implements Parcelable {
        /**
         * {@link Parcelable} implementation.
         */
        public static final Parcelable.Creator<SpendBasedGoal> CREATOR = new Parcelable.Creator<SpendBasedGoal>() {
            // Delegates to the private Parcel constructor, which reads in the same order
            // writeToParcel writes.
            @Override
            public SpendBasedGoal createFromParcel(final Parcel source) {
                return new SpendBasedGoal(source);
            }
            @Override
            public SpendBasedGoal[] newArray(final int size) {
                return new SpendBasedGoal[size];
            }
        };
        private final long id;
        /**
         * Carried in the parcel as an int, 1 for true and 0 for false.
         */
        private final boolean accomplished;
        @Nullable
        private final String accomplishmentExpiresAt;
        @Nullable
        private final String color;
        @Nullable
        private final String conceptArticle;
        @Nullable
        private final String conceptModifier;
        @Nullable
        private final String conceptType;
        @Nullable
        private final String description;
        private final boolean hasImage;
        /**
         * Not marked nullable, but equals, hashCode and the parcel calls all accept null here.
         */
        private final MonetaryValue requiredSpendAmount;

        /**
         * @return true if the goal has an image.
         */
        public boolean isHasImage() {
            return hasImage;
        }

        /**
         * Reads id, accomplished, the six nullable strings, hasImage and then the amount; this
         * must match writeToParcel step for step, or values land in the wrong fields without any
         * error.
         */
        private SpendBasedGoal(final Parcel source) {
            id = source.readLong();
            // Only exactly 1 reads as true; writeToParcel emits only 1 or 0.
            accomplished = source.readInt() == 1;
            accomplishmentExpiresAt = source.readString();
            color = source.readString();
            conceptArticle = source.readString();
            conceptModifier = source.readString();
            conceptType = source.readString();
            description = source.readString();
            hasImage = source.readInt() == 1;
            // Uses MonetaryValue's class loader so readParcelable can resolve the class name
            // stored in the parcel.
            requiredSpendAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        }

        /**
         * 0 because the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeLong(id);
            dest.writeInt(accomplished ? 1 : 0);
            dest.writeString(accomplishmentExpiresAt);
            dest.writeString(color);
            dest.writeString(conceptArticle);
            dest.writeString(conceptModifier);
            dest.writeString(conceptType);
            dest.writeString(description);
            dest.writeInt(hasImage ? 1 : 0);
            // Passes the caller's flags on to the nested amount so it is written under the same
            // rules as this goal.
            dest.writeParcelable(requiredSpendAmount, flags);
        }
        public long getId() {
            return this.id;
        }
        public boolean isAccomplished() {
            return this.accomplished;
        }

        @Nullable
        public String getAccomplishmentExpiresAt() {
            return this.accomplishmentExpiresAt;
        }

        @Nullable
        public String getColor() {
            return this.color;
        }

        @Nullable
        public String getConceptArticle() {
            return this.conceptArticle;
        }

        @Nullable
        public String getConceptModifier() {
            return this.conceptModifier;
        }

        @Nullable
        public String getConceptType() {
            return this.conceptType;
        }

        @Nullable
        public String getDescription() {
            return this.description;
        }
        public MonetaryValue getRequiredSpendAmount() {
            return this.requiredSpendAmount;
        }

        /**
         * Checks the three primitives first, then the seven object fields with null-safe equality:
         * two nulls count as equal, while a null and a non-null differ.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof RawSpendBasedStatusV1.SpendBasedGoal)) return false;
            final RawSpendBasedStatusV1.SpendBasedGoal other = (RawSpendBasedStatusV1.SpendBasedGoal) o;
            if (this.getId() != other.getId()) return false;
            if (this.isAccomplished() != other.isAccomplished()) return false;
            if (this.isHasImage() != other.isHasImage()) return false;
            final Object this$accomplishmentExpiresAt = this.getAccomplishmentExpiresAt();
            final Object other$accomplishmentExpiresAt = other.getAccomplishmentExpiresAt();
            if (this$accomplishmentExpiresAt == null ? other$accomplishmentExpiresAt != null : !this$accomplishmentExpiresAt.equals(other$accomplishmentExpiresAt)) return false;
            final Object this$color = this.getColor();
            final Object other$color = other.getColor();
            if (this$color == null ? other$color != null : !this$color.equals(other$color)) return false;
            final Object this$conceptArticle = this.getConceptArticle();
            final Object other$conceptArticle = other.getConceptArticle();
            if (this$conceptArticle == null ? other$conceptArticle != null : !this$conceptArticle.equals(other$conceptArticle)) return false;
            final Object this$conceptModifier = this.getConceptModifier();
            final Object other$conceptModifier = other.getConceptModifier();
            if (this$conceptModifier == null ? other$conceptModifier != null : !this$conceptModifier.equals(other$conceptModifier)) return false;
            final Object this$conceptType = this.getConceptType();
            final Object other$conceptType = other.getConceptType();
            if (this$conceptType == null ? other$conceptType != null : !this$conceptType.equals(other$conceptType)) return false;
            final Object this$description = this.getDescription();
            final Object other$description = other.getDescription();
            if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
            final Object this$requiredSpendAmount = this.getRequiredSpendAmount();
            final Object other$requiredSpendAmount = other.getRequiredSpendAmount();
            if (this$requiredSpendAmount == null ? other$requiredSpendAmount != null : !this$requiredSpendAmount.equals(other$requiredSpendAmount)) return false;
            return true;
        }

        /**
         * Starts at 1 and, for each field in the order equals checks them, multiplies by 59 and
         * adds that field's hash, with int overflow wrapping silently; true adds 79, false adds
         * 97, and a null object adds 43.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final long $id = this.getId();
            // Folds the 64-bit id into an int by XORing its high and low halves; for id 5 the
            // result becomes 1*59+5=64.
            result = result * PRIME + (int) ($id >>> 32 ^ $id);
            // Continuing the example, an accomplished goal gives 64*59+79=3855, and an
            // unaccomplished one gives 64*59+97=3873.
            result = result * PRIME + (this.isAccomplished() ? 79 : 97);
            result = result * PRIME + (this.isHasImage() ? 79 : 97);
            final Object $accomplishmentExpiresAt = this.getAccomplishmentExpiresAt();
            result = result * PRIME + ($accomplishmentExpiresAt == null ? 43 : $accomplishmentExpiresAt.hashCode());
            final Object $color = this.getColor();
            result = result * PRIME + ($color == null ? 43 : $color.hashCode());
            final Object $conceptArticle = this.getConceptArticle();
            result = result * PRIME + ($conceptArticle == null ? 43 : $conceptArticle.hashCode());
            final Object $conceptModifier = this.getConceptModifier();
            result = result * PRIME + ($conceptModifier == null ? 43 : $conceptModifier.hashCode());
            final Object $conceptType = this.getConceptType();
            result = result * PRIME + ($conceptType == null ? 43 : $conceptType.hashCode());
            final Object $description = this.getDescription();
            result = result * PRIME + ($description == null ? 43 : $description.hashCode());
            final Object $requiredSpendAmount = this.getRequiredSpendAmount();
            result = result * PRIME + ($requiredSpendAmount == null ? 43 : $requiredSpendAmount.hashCode());
            return result;
        }

        /**
         * Prints every field, including nulls as "null", with the amount shown through
         * MonetaryValue's own toString.
         */
        @Override
        public String toString() {
            return "RawSpendBasedStatusV1.SpendBasedGoal(id=" + this.getId() + ", accomplished=" + this.isAccomplished() + ", accomplishmentExpiresAt=" + this.getAccomplishmentExpiresAt() + ", color=" + this.getColor() + ", conceptArticle=" + this.getConceptArticle() + ", conceptModifier=" + this.getConceptModifier() + ", conceptType=" + this.getConceptType() + ", description=" + this.getDescription() + ", hasImage=" + this.isHasImage() + ", requiredSpendAmount=" + this.getRequiredSpendAmount() + ")";
        }
        /**
         * Stores each argument as given, with no checks, so nullable strings may be null and the
         * amount is the caller's own instance.
         */
        public SpendBasedGoal(final long id, final boolean accomplished, @Nullable final String accomplishmentExpiresAt, @Nullable final String color, @Nullable final String conceptArticle, @Nullable final String conceptModifier, @Nullable final String conceptType, @Nullable final String description, final boolean hasImage, final MonetaryValue requiredSpendAmount) {
            this.id = id;
            this.accomplished = accomplished;
            this.accomplishmentExpiresAt = accomplishmentExpiresAt;
            this.color = color;
            this.conceptArticle = conceptArticle;
            this.conceptModifier = conceptModifier;
            this.conceptType = conceptType;
            this.description = description;
            this.hasImage = hasImage;
            this.requiredSpendAmount = requiredSpendAmount;
        }
    }

    /**
     * Reads the two day counts, the two time strings, the amount, the baseline goal and the goal
     * list, matching writeToParcel's order exactly.
     */
    private RawSpendBasedStatusV1(final Parcel source) {
        accomplishmentDurationInDays = source.readLong();
        progressPeriodInDays = source.readLong();
        progressPeriodResetsAt = source.readString();
        progressPeriodStartsAt = source.readString();
        progressAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        baselineGoal = source.readParcelable(SpendBasedGoal.class.getClassLoader());
        // Rebuilds each goal through SpendBasedGoal.CREATOR, so the list is a fresh ArrayList
        // rather than the one first passed to the public constructor.
        spendBasedGoals = source.createTypedArrayList(SpendBasedGoal.CREATOR);
    }

    /**
     * 0 because neither this status nor its goals parcel file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(accomplishmentDurationInDays);
        dest.writeLong(progressPeriodInDays);
        dest.writeString(progressPeriodResetsAt);
        dest.writeString(progressPeriodStartsAt);
        dest.writeParcelable(progressAmount, flags);
        dest.writeParcelable(baselineGoal, flags);
        // Writes each goal without its class name, which matches reading back with the concrete
        // SpendBasedGoal.CREATOR.
        dest.writeTypedList(spendBasedGoals);
    }
    public long getAccomplishmentDurationInDays() {
        return this.accomplishmentDurationInDays;
    }
    public long getProgressPeriodInDays() {
        return this.progressPeriodInDays;
    }

    @Nullable
    public String getProgressPeriodResetsAt() {
        return this.progressPeriodResetsAt;
    }

    @Nullable
    public String getProgressPeriodStartsAt() {
        return this.progressPeriodStartsAt;
    }
    public MonetaryValue getProgressAmount() {
        return this.progressAmount;
    }

    @Nullable
    public SpendBasedGoal getBaselineGoal() {
        return this.baselineGoal;
    }
    /**
     * Returns the list held by this object rather than a copy, so changes made through it show up
     * in equals, hashCode and writeToParcel.
     */
    public List<SpendBasedGoal> getSpendBasedGoals() {
        return this.spendBasedGoals;
    }

    /**
     * Compares the two day counts first, then the nullable fields, and finally the goals through
     * List.equals, which pairs goals by position and compares each with SpendBasedGoal.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RawSpendBasedStatusV1)) return false;
        final RawSpendBasedStatusV1 other = (RawSpendBasedStatusV1) o;
        if (this.getAccomplishmentDurationInDays() != other.getAccomplishmentDurationInDays()) return false;
        if (this.getProgressPeriodInDays() != other.getProgressPeriodInDays()) return false;
        final Object this$progressPeriodResetsAt = this.getProgressPeriodResetsAt();
        final Object other$progressPeriodResetsAt = other.getProgressPeriodResetsAt();
        if (this$progressPeriodResetsAt == null ? other$progressPeriodResetsAt != null : !this$progressPeriodResetsAt.equals(other$progressPeriodResetsAt)) return false;
        final Object this$progressPeriodStartsAt = this.getProgressPeriodStartsAt();
        final Object other$progressPeriodStartsAt = other.getProgressPeriodStartsAt();
        if (this$progressPeriodStartsAt == null ? other$progressPeriodStartsAt != null : !this$progressPeriodStartsAt.equals(other$progressPeriodStartsAt)) return false;
        final Object this$progressAmount = this.getProgressAmount();
        final Object other$progressAmount = other.getProgressAmount();
        if (this$progressAmount == null ? other$progressAmount != null : !this$progressAmount.equals(other$progressAmount)) return false;
        final Object this$baselineGoal = this.getBaselineGoal();
        final Object other$baselineGoal = other.getBaselineGoal();
        if (this$baselineGoal == null ? other$baselineGoal != null : !this$baselineGoal.equals(other$baselineGoal)) return false;
        final Object this$spendBasedGoals = this.getSpendBasedGoals();
        final Object other$spendBasedGoals = other.getSpendBasedGoals();
        if (this$spendBasedGoals == null ? other$spendBasedGoals != null : !this$spendBasedGoals.equals(other$spendBasedGoals)) return false;
        return true;
    }

    /**
     * Uses the same multiply-by-59 scheme as the goal class; the list's hash combines each goal's
     * hashCode in order, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $accomplishmentDurationInDays = this.getAccomplishmentDurationInDays();
        // Folds each long day count into an int by XORing its high 32 bits into its low 32 bits
        // before mixing.
        result = result * PRIME + (int) ($accomplishmentDurationInDays >>> 32 ^ $accomplishmentDurationInDays);
        final long $progressPeriodInDays = this.getProgressPeriodInDays();
        result = result * PRIME + (int) ($progressPeriodInDays >>> 32 ^ $progressPeriodInDays);
        final Object $progressPeriodResetsAt = this.getProgressPeriodResetsAt();
        result = result * PRIME + ($progressPeriodResetsAt == null ? 43 : $progressPeriodResetsAt.hashCode());
        final Object $progressPeriodStartsAt = this.getProgressPeriodStartsAt();
        result = result * PRIME + ($progressPeriodStartsAt == null ? 43 : $progressPeriodStartsAt.hashCode());
        final Object $progressAmount = this.getProgressAmount();
        result = result * PRIME + ($progressAmount == null ? 43 : $progressAmount.hashCode());
        final Object $baselineGoal = this.getBaselineGoal();
        result = result * PRIME + ($baselineGoal == null ? 43 : $baselineGoal.hashCode());
        final Object $spendBasedGoals = this.getSpendBasedGoals();
        result = result * PRIME + ($spendBasedGoals == null ? 43 : $spendBasedGoals.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The goal list prints through each goal's own toString, so the output nests the full text
        // of every goal.
        return "RawSpendBasedStatusV1(accomplishmentDurationInDays=" + this.getAccomplishmentDurationInDays() + ", progressPeriodInDays=" + this.getProgressPeriodInDays() + ", progressPeriodResetsAt=" + this.getProgressPeriodResetsAt() + ", progressPeriodStartsAt=" + this.getProgressPeriodStartsAt() + ", progressAmount=" + this.getProgressAmount() + ", baselineGoal=" + this.getBaselineGoal() + ", spendBasedGoals=" + this.getSpendBasedGoals() + ")";
    }
    /**
     * Keeps the list by reference and does no checks, so later changes the caller makes to the
     * list change this status.
     */
    public RawSpendBasedStatusV1(final long accomplishmentDurationInDays, final long progressPeriodInDays, @Nullable final String progressPeriodResetsAt, @Nullable final String progressPeriodStartsAt, final MonetaryValue progressAmount, @Nullable final SpendBasedGoal baselineGoal, final List<SpendBasedGoal> spendBasedGoals) {
        this.accomplishmentDurationInDays = accomplishmentDurationInDays;
        this.progressPeriodInDays = progressPeriodInDays;
        this.progressPeriodResetsAt = progressPeriodResetsAt;
        this.progressPeriodStartsAt = progressPeriodStartsAt;
        this.progressAmount = progressAmount;
        this.baselineGoal = baselineGoal;
        this.spendBasedGoals = spendBasedGoals;
    }
}
