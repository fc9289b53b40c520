package com.meldelia.levelup.core.model.campaign

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.annotation.TypeMarker
import com.meldelia.levelup.core.model.MonetaryValue

/** Represents a visit based campaign. */
@TypeMarker("campaign")
data class CampaignRepresentationVisitBasedStatusV1(
    /** The number of days you have to accomplish one of the visit based goals. */
    val accomplishmentDurationInDays: Long,
    /** The goal users will attempt to achieve if they are not yet on a goal. */
    val baselineGoal: VisitBasedGoal?,
    /** The duration for a progress period in days. */
    val progressPeriodInDays: Long,
    /** The date that the current progress period will end. */
    val progressPeriodResetsAt: String? = null,
    /** The date that the current progress period started. */
    val progressPeriodStartsAt: String? = null,
    /** The number of qualifying visits in a single progress period. */
    val progressVisitCount: Long,
    /** The minimum order to count toward the required visits. */
    val qualifyingOrderSpendAmount: MonetaryValue,
    /** List of possible goals that a user is working towards. */
    val visitBasedGoals: List<VisitBasedGoal>
) : CampaignRepresentation, Parcelable {

    /**
     * Fixed per class, so it is not written to the parcel; the constructor restores it without
     * reading.
     */
    override val type: CampaignRepresentationType
        get() = CampaignRepresentationType.VISIT_BASED_STATUS_V1

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(accomplishmentDurationInDays)
        // writeParcelable records the class name before the data, so a null baselineGoal is
        // written and read back as null, while the reader needs a class loader that can resolve
        // VisitBasedGoal.
        dest.writeParcelable(baselineGoal, flags)
        dest.writeLong(progressPeriodInDays)
        // writeString accepts null, so both optional dates survive the round trip as null.
        dest.writeString(progressPeriodResetsAt)
        dest.writeString(progressPeriodStartsAt)
        dest.writeLong(progressVisitCount)
        dest.writeParcelable(qualifyingOrderSpendAmount, flags)
        // Written as a typed list with no class name, so the reader must rebuild it through
        // VisitBasedGoal.CREATOR.
        dest.writeTypedList(visitBasedGoals)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel has no field names, so
     * reordering either side shifts every later value onto the wrong field.
     */
    constructor(source: Parcel) : this(
        accomplishmentDurationInDays = source.readLong(),
        baselineGoal = source.readParcelable(VisitBasedGoal::class.java.classLoader),
        progressPeriodInDays = source.readLong(),
        progressPeriodResetsAt = source.readString(),
        progressPeriodStartsAt = source.readString(),
        progressVisitCount = source.readLong(),
        qualifyingOrderSpendAmount = source.readParcelable(MonetaryValue::class.java.classLoader),
        visitBasedGoals = source.createTypedArrayList(VisitBasedGoal.CREATOR)
    )

    /**
     * Represents a goal that you must achieve for an award or redemption.
     *
     * @property accomplished Indicates if a reward has already been granted to the user.
     * @property accomplishmentExpiresAt The date that a reward must be redeemed by, if any.
     * @property color An optional color that represents this specific goal.
     * @property conceptArticle An indefinite string form of the [conceptType].
     * @property conceptModifier Ex. raspberry in raspberry coffee.
     * @property conceptType Ex. coffee in a raspberry coffee.
     * @property description A description of the goal.
     * @property hasImage Whether this goal has an image.
     * @property id A unique ID that refers to this specific goal.
     * @property requiredVisitCount The number of qualifying visits required to complete the goal.
     */
    data class VisitBasedGoal(
        val accomplished: Boolean,
        val accomplishmentExpiresAt: String? = null,
        val color: String? = null,
        val conceptArticle: String,
        val conceptModifier: String,
        val conceptType: String,
        val description: String,
        val hasImage: Boolean,
        val id: Long,
        val requiredVisitCount: Long
    ) : Parcelable {
        // The keys name the goal lists in web service requests; the creator rebuilds goals for
        // parcels and typed lists.
        companion object {
            /**
             * String key for the visit based goals. This value will be `"visit_based_goals"` and
             * can be used when requesting from the web service.
             */
            const val WEB_SERVICE_KEY = "visit_based_goals"
            /**
             * The string key for the baseline goals for a campaign. This value will be
             * `"baseline_goals"` and can be used when requesting from the web service.
             */
            const val BASELINE_WEB_SERVICE_KEY = "baseline_goals"

            @JvmField
            val CREATOR = object : Parcelable.Creator<VisitBasedGoal> {
                override fun createFromParcel(source: Parcel) = VisitBasedGoal(source)
                // Array slots start as null; the framework fills them.
                override fun newArray(size: Int) = arrayOfNulls<VisitBasedGoal>(size)
            }
        }
        // No file descriptors are written, so no content flags are reported.
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans are written as an Int, 1 for true and 0 for false, matching the `== 1`
            // check when read back.
            dest.writeInt(if (accomplished) 1 else 0)
            dest.writeString(accomplishmentExpiresAt)
            dest.writeString(color)
            dest.writeString(conceptArticle)
            dest.writeString(conceptModifier)
            dest.writeString(conceptType)
            dest.writeString(description)
            dest.writeInt(if (hasImage) 1 else 0)
            dest.writeLong(id)
            dest.writeLong(requiredVisitCount)
        }

        // Must mirror writeToParcel field for field; the two Ints read back as booleans, where
        // only 1 counts as true, so any other stored value becomes false.
        constructor(source: Parcel) : this(
            accomplished = source.readInt() == 1,
            accomplishmentExpiresAt = source.readString(),
            color = source.readString(),
            conceptArticle = source.readString(),
            conceptModifier = source.readString(),
            conceptType = source.readString(),
            description = source.readString(),
            hasImage = source.readInt() == 1,
            id = source.readLong(),
            requiredVisitCount = source.readLong()
        )
    }

    /**
     * The representation key comes from the same enum value that the type property returns, so the
     * two cannot drift apart.
     */
    companion object {
        /**
         * The representation key that will trigger this representation to be parsed from the web
         * service.
         */
        @JvmField
        val REPRESENTATION_KEY: String = CampaignRepresentationType.VISIT_BASED_STATUS_V1.toString()

        /** The generated [Parcelable.Creator] for this class. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CampaignRepresentationVisitBasedStatusV1> {
            // Delegates to the secondary constructor, which owns the read order.
            override fun createFromParcel(source: Parcel) =
                CampaignRepresentationVisitBasedStatusV1(source)

            // Array slots start as null; the framework fills them.
            override fun newArray(size: Int) = arrayOfNulls<CampaignRepresentationVisitBasedStatusV1>(size)
        }
    }
}
