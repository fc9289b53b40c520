/*
 * Holds one item's nutrition values. Gson fills it from JSON whose snake_case keys are mapped by
 * @SerializedName, and Android moves it between components as a Parcelable. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so the two must change
 * together. equals, hashCode and toString are written by hand so that the tags array is compared,
 * hashed and printed by its contents rather than by its reference.
 */
package com.meldelia.levelup.core.model.orderahead

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Arrays

/**
 * Contains nutritional information.
 *
 * @property calcium The calcium content.
 * @property caloricDescription A caloric description.
 * @property calories The number of calories.
 * @property caloriesFromFat The number of calories from fat.
 * @property cholesterol The cholesterol content.
 * @property dietaryFiber The fiber content.
 * @property ingredientDescription An ingredient description.
 * @property protein The protein content.
 * @property saturatedFat The saturated fat content.
 * @property servingSize The serving size.
 * @property sodium The sodium content.
 * @property sugar The sugar content.
 * @property tags The tags associated with this nutritional information.
 * @property totalCarbohydrates The total carbohydrates content.
 * @property totalFat The total fat content.
 * @property transFat The trans fat content.
 * @property vitamina The vitamin A content.
 * @property vitamind The vitamin D content.
 */
data class Nutrition(
    var calcium: Int? = null,

    @SerializedName("caloric_description")
    var caloricDescription: String? = null,

    var calories: Int? = null,

    @SerializedName("calories_from_fat")
    var caloriesFromFat: Int? = null,

    var cholesterol: Int? = null,

    @SerializedName("dietary_fiber")
    var dietaryFiber: Int? = null,

    @SerializedName("ingredient_description")
    var ingredientDescription: String? = null,

    var protein: Int? = null,

    @SerializedName("saturated_fat")
    var saturatedFat: Int? = null,

    @SerializedName("serving_size")
    var servingSize: Int? = null,

    var sodium: Int? = null,

    var sugar: Int? = null,

    var tags: Array<String>? = null,

    @SerializedName("total_carbohydrates")
    var totalCarbohydrates: Int? = null,

    @SerializedName("total_fat")
    var totalFat: Int? = null,

    @SerializedName("trans_fat")
    var transFat: Int? = null,

    @SerializedName("vitamin_a")
    var vitamina: Int? = null,

    @SerializedName("vitamin_d")
    var vitamind: Int? = null) : Parcelable {

    /**
     * Rebuilds an instance from a parcel in writeToParcel's field order. If a field is added in
     * one place only, every later read is shifted. readValue keeps a written null as null, and
     * `as? Int` gives null for any value that is not an Int. createStringArray returns null when a
     * null array was written.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int, // calcium
        parcel.readString(), // caloricDescription
        parcel.readValue(Int::class.java.classLoader) as? Int, // calories
        parcel.readValue(Int::class.java.classLoader) as? Int, // caloriesFromFat
        parcel.readValue(Int::class.java.classLoader) as? Int, // cholesterol
        parcel.readValue(Int::class.java.classLoader) as? Int, // dietaryFiber
        parcel.readString(), // ingredientDescription
        parcel.readValue(Int::class.java.classLoader) as? Int, // protein
        parcel.readValue(Int::class.java.classLoader) as? Int, // saturatedFat
        parcel.readValue(Int::class.java.classLoader) as? Int, // servingSize
        parcel.readValue(Int::class.java.classLoader) as? Int, // sodium
        parcel.readValue(Int::class.java.classLoader) as? Int, // sugar
        parcel.createStringArray(), // tags
        parcel.readValue(Int::class.java.classLoader) as? Int, // totalCarbohydrates
        parcel.readValue(Int::class.java.classLoader) as? Int, // totalFat
        parcel.readValue(Int::class.java.classLoader) as? Int, // transFat
        parcel.readValue(Int::class.java.classLoader) as? Int, // vitamina
        parcel.readValue(Int::class.java.classLoader) as? Int // vitamind
    )

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in a fixed order that the parcel constructor relies on. Numbers go through
     * writeValue rather than writeInt, so a null survives the round trip instead of needing a
     * sentinel value. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(calcium)
        parcel.writeString(caloricDescription)
        parcel.writeValue(calories)
        parcel.writeValue(caloriesFromFat)
        parcel.writeValue(cholesterol)
        parcel.writeValue(dietaryFiber)
        parcel.writeString(ingredientDescription)
        parcel.writeValue(protein)
        parcel.writeValue(saturatedFat)
        parcel.writeValue(servingSize)
        parcel.writeValue(sodium)
        parcel.writeValue(sugar)
        // A null tags array is written so that createStringArray reads it back as null, and an
        // empty array comes back empty.
        parcel.writeStringArray(tags)
        parcel.writeValue(totalCarbohydrates)
        parcel.writeValue(totalFat)
        parcel.writeValue(transFat)
        parcel.writeValue(vitamina)
        parcel.writeValue(vitamind)
    }

    /**
     * Two instances are equal only if they have the same runtime class and every field matches. A
     * null field equals only null.
     */
    @Suppress("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        // The javaClass check above guarantees this cast succeeds, and it smart-casts other for
        // the field comparisons below.
        other as Nutrition

        if (calcium != other.calcium) {
            return false
        }

        if (caloricDescription != other.caloricDescription) {
            return false
        }

        if (calories != other.calories) {
            return false
        }

        if (caloriesFromFat != other.caloriesFromFat) {
            return false
        }

        if (cholesterol != other.cholesterol) {
            return false
        }

        if (dietaryFiber != other.dietaryFiber) {
            return false
        }

        if (ingredientDescription != other.ingredientDescription) {
            return false
        }

        if (protein != other.protein) {
            return false
        }

        if (saturatedFat != other.saturatedFat) {
            return false
        }

        if (servingSize != other.servingSize) {
            return false
        }

        if (sodium != other.sodium) {
            return false
        }

        if (sugar != other.sugar) {
            return false
        }

        // Compares element by element and in order. So ["a","b"] equals ["a","b"] but not
        // ["b","a"], two null arrays are equal, and a null array differs from an empty one.
        if (!Arrays.equals(tags, other.tags)) {
            return false
        }

        if (totalCarbohydrates != other.totalCarbohydrates) {
            return false
        }

        if (totalFat != other.totalFat) {
            return false
        }

        if (transFat != other.transFat) {
            return false
        }

        if (vitamina != other.vitamina) {
            return false
        }

        // The last field's result is returned directly instead of ending with return true.
        return vitamind == other.vitamind
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + fieldHash. A null
     * contributes 0, and Int overflow wraps silently. For example, calcium=1 gives 1,
     * caloricDescription=null gives 31, and calories=5 gives 31*31+5=966. The remaining nulls then
     * keep multiplying by 31. This stays consistent with equals because both treat tags by
     * content.
     */
    @Suppress("ComplexMethod")
    override fun hashCode(): Int {
        var result = calcium ?: 0
        result = 31 * result + (caloricDescription?.hashCode() ?: 0)
        result = 31 * result + (calories ?: 0)
        result = 31 * result + (caloriesFromFat ?: 0)
        result = 31 * result + (cholesterol ?: 0)
        result = 31 * result + (dietaryFiber ?: 0)
        result = 31 * result + (ingredientDescription?.hashCode() ?: 0)
        result = 31 * result + (protein ?: 0)
        result = 31 * result + (saturatedFat ?: 0)
        result = 31 * result + (servingSize ?: 0)
        result = 31 * result + (sodium ?: 0)
        result = 31 * result + (sugar ?: 0)
        // Hashes the array's contents, so equal arrays give equal hashes, as equals requires.
        result = 31 * result + (tags?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (totalCarbohydrates ?: 0)
        result = 31 * result + (totalFat ?: 0)
        result = 31 * result + (transFat ?: 0)
        result = 31 * result + (vitamina ?: 0)
        result = 31 * result + (vitamind ?: 0)
        return result
    }

    /**
     * Arrays.toString prints tags as [a, b], or as null when the array is null, rather than as an
     * array identity string.
     */
    override fun toString(): String {
        return "Nutrition(calcium=$calcium, caloricDescription=$caloricDescription, calories=" +
                "$calories, caloriesFromFat=$caloriesFromFat, cholesterol=$cholesterol, " +
                "dietaryFiber=$dietaryFiber, ingredientDescription=$ingredientDescription, " +
                "protein=$protein, saturatedFat=$saturatedFat, servingSize=$servingSize, sodium=" +
                "$sodium, sugar=$sugar, tags=${Arrays.toString(tags)}, totalCarbohydrates=" +
                "$totalCarbohydrates, totalFat=$totalFat, transFat=$transFat, vitamina=$vitamina, " +
                "vitamind=$vitamind)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Nutrition> =
            object : Parcelable.Creator<Nutrition> {
                override fun createFromParcel(source: Parcel): Nutrition =
                    Nutrition(source)

                override fun newArray(size: Int): Array<Nutrition?> =
                    arrayOfNulls(size)
            }
    }
}
