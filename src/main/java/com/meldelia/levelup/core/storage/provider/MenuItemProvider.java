package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.SqliteTableBuilder.ColumnType;

/**
 * A schema/contract class for the menu items of a cached menu.
 */
public final class MenuItemProvider implements BaseColumns {

    /**
     * Cached content Uri.
     */
    @Nullable
    private static volatile Uri sCachedUri;

    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

    /**
     * The allows special instructions column (boolean).
     */
    public static final String COLUMN_ALLOWS_SPECIAL_INSTRUCTIONS = "allows_special_instructions";
    /**
     * The menu category ID column (long).
     */
    public static final String COLUMN_CATEGORY_ID = "category_id";
    /**
     * The description column (optional String).
     */
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * The ID column (long).
     */
    public static final String COLUMN_ID = "id";
    /**
     * The image URL column (optional String).
     */
    public static final String COLUMN_IMAGE_URL = "image_url";
    /**
     * The metadata column (optional serialized Map).
     */
    public static final String COLUMN_METADATA = "metadata";
    /**
     * The menu ID column (long).
     */
    public static final String COLUMN_MENU_ID = "menu_id";
    /**
     * The name column (String).
     */
    public static final String COLUMN_NAME = "name";
    /**
     * The price column (long amount).
     */
    public static final String COLUMN_PRICE_AMOUNT = "price_amount";
    /**
     * The price with default options column (optional long amount).
     */
    public static final String COLUMN_PRICE_WITH_DEFAULTS_AMOUNT = "price_with_defaults_amount";
    /**
     * The SKU column (optional String).
     */
    public static final String COLUMN_SKU = "sku";
    /**
     * The special instructions character limit column (int).
     */
    public static final String COLUMN_SPECIAL_INSTRUCTIONS_CHARACTER_LIMIT =
            "special_instructions_character_limit";
    /**
     * The UPC column (optional String).
     */
    public static final String COLUMN_UPC = "upc";

    /**
     * Get a menu item table builder schema.
     *
     * @return the built schema.
     */
    @NonNull
    public static SqliteTableBuilder getSchema() {
        final SqliteTableBuilder stb = new SqliteTableBuilder("menu_items");
        stb.addColumn(BaseColumns._ID);
        stb.addColumn(COLUMN_ALLOWS_SPECIAL_INSTRUCTIONS, ColumnType.BOOLEAN, 2);
        stb.addColumn(COLUMN_CATEGORY_ID, ColumnType.INTEGER, 2);
        stb.addColumn(COLUMN_DESCRIPTION, ColumnType.TEXT, 0);
        stb.addColumn(COLUMN_ID, ColumnType.INTEGER, 2);
        stb.addColumn(COLUMN_IMAGE_URL, ColumnType.TEXT, 0);
        stb.addColumn(COLUMN_METADATA, ColumnType.BLOB, 0);
        stb.addColumn(COLUMN_MENU_ID, ColumnType.INTEGER, 2);
        stb.addColumn(COLUMN_NAME, ColumnType.TEXT, 2);
        stb.addColumn(COLUMN_PRICE_AMOUNT, ColumnType.INTEGER, 2);
        stb.addColumn(COLUMN_PRICE_WITH_DEFAULTS_AMOUNT, ColumnType.INTEGER, 0);
        stb.addColumn(COLUMN_SKU, ColumnType.TEXT, 0);
        stb.addColumn(COLUMN_SPECIAL_INSTRUCTIONS_CHARACTER_LIMIT, ColumnType.INTEGER, 2);
        stb.addColumn(COLUMN_UPC, ColumnType.TEXT, 0);
        return stb;
    }

    /**
     * Get the {@link Uri} for this provider.
     *
     * @param context the context to use.
     * @return the {@link Uri} for this provider.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri result = sCachedUri;
        if (result == null) {
            synchronized (LOCK) {
                result = sCachedUri;
                if (result == null) {
                    sCachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("menu_items").build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    private MenuItemProvider() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
