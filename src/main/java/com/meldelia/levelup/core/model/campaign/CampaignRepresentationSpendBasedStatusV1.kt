/*
 * Models a spend-based status campaign as an Android Parcelable. It holds a spend progress amount
 * over a progress period, a nullable baseline goal and a list of goals, each of which may carry a
 * required spend amount. Each class writes its fields in a fixed order in writeToParcel and reads
 * them back in that same order in a secondary Parcel constructor, which its CREATOR calls. The
 * outer class writes goals with writeTypedList and reads them back through SpendBasedGoal.CREATOR,
 * so the two formats must change together.
 */
package com.meldelia.levelup.core.model.campaign

import android.os.Parcel
import android.os.Parcelable

import com.meldelia.levelup.core.annotation.TypeMarker
import com.meldelia.levelup.core.model.MonetaryValue

@TypeMarker("campaign")
data class CampaignRepresentationSpendBasedStatusV1(
        val accomplishmentDurationInDays: Long,
        val baselineGoal: SpendBasedGoal?,
        val progressAmount: MonetaryValue,
        val progressPeriodInDays: Long,
        val progressPeriodResetsAt: String? = null,
        val progressPeriodStartsAt: String? = null,
        val spendBasedGoals: List<SpendBasedGoal>) :
        Parcelable, CampaignRepresentation {

    /**
     * A getter that always returns the same enum constant, whatever the field values are;
     * REPRESENTATION_KEY below is built from the same constant.
     */
    override val type: CampaignRepresentationType
        get() = CampaignRepresentationType.SPEND_BASED_STATUS_V1

    /**
     * Parcel data carries no field names, so this order must match the Parcel constructor exactly;
     * moving one write shifts every later read. writeParcelable records a null baselineGoal, so
     * the reader gets null back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(accomplishmentDurationInDays)
        dest.writeParcelable(baselineGoal, flags)
        dest.writeParcelable(progressAmount, flags)
        dest.writeLong(progressPeriodInDays)
        dest.writeString(progressPeriodResetsAt)
        dest.writeString(progressPeriodStartsAt)
        // Writes the list size followed by each goal's own writeToParcel output;
        // createTypedArrayList in the constructor reads it back the same way.
        dest.writeTypedList(spendBasedGoals)
    }

    override fun describeContents(): Int = 0

    data class SpendBasedGoal(
            val accomplished: Boolean,
            val accomplishmentExpiresAt: String? = null,
            val color: String? = null,
            val conceptArticle: String,
            val conceptModifier: String,
            val conceptType: String,
            val description: String,
            val hasImage: Boolean,
            val id: Long,
            val requiredSpendAmount: MonetaryValue? = null) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans go out as int 1 or 0; the reader treats only 1 as true.
            dest.writeInt(if (accomplished) 1 else 0)
            dest.writeString(accomplishmentExpiresAt)
            dest.writeString(color)
            dest.writeString(conceptArticle)
            dest.writeString(conceptModifier)
            dest.writeString(conceptType)
            dest.writeString(description)
            dest.writeInt(if (hasImage) 1 else 0)
            dest.writeLong(id)
            dest.writeParcelable(requiredSpendAmount, flags)
        }

        override fun describeContents(): Int = 0

        /**
         * Reads each value in the order writeToParcel wrote it: the flag, six strings, the image
         * flag, the id, then the nullable amount.
         */
        constructor(source: Parcel) : this(
                1 == source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                1 == source.readInt(),
                source.readLong(),
                source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader)
        )

        companion object {
            /**
             * Key under which [SpendBasedGoal] objects are retrieved from web service
             * responses.
             */
            const val WEB_SERVICE_KEY = "spend_based_goals"
            /**
             * Key under which [SpendBasedGoal] baseline objects are retrieved from web service
             * responses.
             */
            const val BASELINE_WEB_SERVICE_KEY = "baseline_goals"

            // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable
            // machinery looks for it.
            @JvmField
            val CREATOR: Parcelable.Creator<SpendBasedGoal> =
                    object : Parcelable.Creator<SpendBasedGoal> {
                        override fun createFromParcel(source: Parcel): SpendBasedGoal =
                                SpendBasedGoal(source)

                        // Returns an array of nulls for the caller to fill.
                        override fun newArray(size: Int): Array<SpendBasedGoal?> =
                                arrayOfNulls(size)
                    }
        }
    }

    /**
     * The class loaders let readParcelable resolve the nested types; the goal list uses the nested
     * CREATOR instead.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readParcelable<SpendBasedGoal>(SpendBasedGoal::class.java.classLoader),
            source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.createTypedArrayList(SpendBasedGoal.CREATOR)
    )

    companion object {
        /**
         * Key under which [CampaignRepresentationSpendBasedStatusV1] objects are retrieved from
         * web service responses.
         */
        @JvmField
        val REPRESENTATION_KEY = CampaignRepresentationType.SPEND_BASED_STATUS_V1.toString()

        @JvmField
        val CREATOR: Parcelable.Creator<CampaignRepresentationSpendBasedStatusV1> =
                object : Parcelable.Creator<CampaignRepresentationSpendBasedStatusV1> {
                    override fun createFromParcel(source: Parcel): CampaignRepresentationSpendBasedStatusV1 =
                            CampaignRepresentationSpendBasedStatusV1(source)

                    override fun newArray(size: Int): Array<CampaignRepresentationSpendBasedStatusV1?> =
                            arrayOfNulls(size)
                }
    }
}
