/*
 * Maps Nutrition to and from eighteen nutrition-prefixed TEXT columns. addNutritionColumns adds
 * the columns to a table builder, and readNutrition reads the same names back from a cursor. The
 * two lists of names must stay in step, since a column that is added but never read is not
 * restored into Nutrition. Numeric fields are stored as text and parsed back to Int on read, while
 * tags are kept as one comma-joined string.
 */
package com.meldelia.levelup.core.storage.provider

import android.database.Cursor
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils
import com.meldelia.levelup.core.model.orderahead.Nutrition
import com.meldelia.levelup.core.storage.provider.SqliteTableBuilder.ColumnType.TEXT

/**
 * Holds no state; JvmStatic lets Java callers use both methods as plain static calls.
 */
internal object NutritionProviderHelper {

    /**
     * Read a Nutrition instance from the nutrition fields of a cursor.
     *
     * @param cursor a cursor holding the nutrition columns
     * @return an instance of Nutrition, or null if every nutrition field is empty
     */
    @JvmStatic
    fun readNutrition(cursor: Cursor): Nutrition? {

        // Each numeric string is parsed with toInt, so stored text such as "12.5" throws
        // NumberFormatException instead of becoming null. Tags are split on commas, so
        // "vegan,spicy" becomes a two-element array.
        val nutrition = Nutrition(
                calcium = CursorUtils.optString(cursor, "nutrition_calcium")?.toInt(),
                caloricDescription = CursorUtils.optString(cursor, "nutrition_caloric_description"),
                calories = CursorUtils.optString(cursor, "nutrition_calories")?.toInt(),
                caloriesFromFat = CursorUtils.optString(cursor, "nutrition_calories_from_fat")?.toInt(),
                cholesterol = CursorUtils.optString(cursor, "nutrition_cholesterol")?.toInt(),
                dietaryFiber = CursorUtils.optString(cursor, "nutrition_dietary_fiber")?.toInt(),
                ingredientDescription = CursorUtils.optString(cursor, "nutrition_ingredient_description"),
                protein = CursorUtils.optString(cursor, "nutrition_protein")?.toInt(),
                saturatedFat = CursorUtils.optString(cursor, "nutrition_saturated_fat")?.toInt(),
                servingSize = CursorUtils.optString(cursor, "nutrition_serving_size")?.toInt(),
                sodium = CursorUtils.optString(cursor, "nutrition_sodium")?.toInt(),
                sugar = CursorUtils.optString(cursor, "nutrition_sugar")?.toInt(),
                tags = CursorUtils.optString(cursor, "nutrition_tags")?.split(",")?.toTypedArray(),
                totalCarbohydrates = CursorUtils.optString(cursor, "nutrition_total_carbohydrates")?.toInt(),
                totalFat = CursorUtils.optString(cursor, "nutrition_total_fat")?.toInt(),
                transFat = CursorUtils.optString(cursor, "nutrition_trans_fat")?.toInt(),
                vitamina = CursorUtils.optString(cursor, "nutrition_vitamin_a")?.toInt(),
                vitamind = CursorUtils.optString(cursor, "nutrition_vitamin_d")?.toInt())

        // Yields null only when every one of the eighteen fields is null. A row with just calories
        // set, for example, still returns the full instance with the other fields null.
        return if (
                nutrition.calcium == null &&
                nutrition.caloricDescription == null &&
                nutrition.calories == null &&
                nutrition.caloriesFromFat == null &&
                nutrition.cholesterol == null &&
                nutrition.dietaryFiber == null &&
                nutrition.ingredientDescription == null &&
                nutrition.protein == null &&
                nutrition.saturatedFat == null &&
                nutrition.servingSize == null &&
                nutrition.sodium == null &&
                nutrition.sugar == null &&
                nutrition.tags == null &&
                nutrition.totalCarbohydrates == null &&
                nutrition.totalFat == null &&
                nutrition.transFat == null &&
                nutrition.vitamina == null &&
                nutrition.vitamind == null) {
            null
        } else {
            nutrition
        }
    }

    /**
     * Add the fields for the Nutrition class to a SqliteTableBuilder
     *
     * @param builder the table builder
     */
    @JvmStatic
    fun addNutritionColumns(builder: SqliteTableBuilder) {

        // Every column is TEXT, even counts like calories, and readNutrition converts them back,
        // so each name here must match a key read there.
        builder.addColumn("nutrition_calcium", TEXT)
        builder.addColumn("nutrition_caloric_description", TEXT)
        builder.addColumn("nutrition_calories", TEXT)
        builder.addColumn("nutrition_calories_from_fat", TEXT)
        builder.addColumn("nutrition_cholesterol", TEXT)
        builder.addColumn("nutrition_dietary_fiber", TEXT)
        builder.addColumn("nutrition_ingredient_description", TEXT)
        builder.addColumn("nutrition_protein", TEXT)
        builder.addColumn("nutrition_saturated_fat", TEXT)
        builder.addColumn("nutrition_serving_size", TEXT)
        builder.addColumn("nutrition_sodium", TEXT)
        builder.addColumn("nutrition_sugar", TEXT)
        builder.addColumn("nutrition_tags", TEXT)
        builder.addColumn("nutrition_total_carbohydrates", TEXT)
        builder.addColumn("nutrition_total_fat", TEXT)
        builder.addColumn("nutrition_trans_fat", TEXT)
        builder.addColumn("nutrition_vitamin_a", TEXT)
        builder.addColumn("nutrition_vitamin_d", TEXT)

    }

}
