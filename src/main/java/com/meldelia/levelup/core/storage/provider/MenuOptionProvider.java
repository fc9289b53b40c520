package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.SqliteTableBuilder.ColumnType;

/**
 * A schema/contract class for the options of the option groups of a cached menu.
 */
public final class MenuOptionProvider implements BaseColumns {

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
     * The ID column (long).
     */
    public static final String COLUMN_ID = "id";
    /**
     * The image URL column (optional String).
     */
    public static final String COLUMN_IMAGE_URL = "image_url";
    /**
     * The maximum quantity column (optional long).
     */
    public static final String COLUMN_MAXIMUM_QUANTITY = "maximum_quantity";
    /**
     * The menu ID column (long).
     */
    public static final String COLUMN_MENU_ID = "menu_id";
    /**
     * The name column (String).
     */
    public static final String COLUMN_NAME = "name";
    /**
     * The ID of the option group holding this option (long).
     */
    public static final String COLUMN_OPTION_GROUP_ID = "option_group_id";
    /**
     * The price column (long amount).
     */
    public static final String COLUMN_PRICE_AMOUNT = "price_amount";

    /**
     * Get a menu option table builder schema.
     *
     * @return the built schema.
     */
    @NonNull
    public static SqliteTableBuilder getSchema() {
        final SqliteTableBuilder stb = new SqliteTableBuilder("menu_options");
        stb.addColumn(BaseColumns._ID);
        stb.addColumn(COLUMN_ID, ColumnType.INTEGER, 2);
        stb.addColumn(COLUMN_IMAGE_URL, ColumnType.TEXT, 0);
        stb.addColumn(COLUMN_MAXIMUM_QUANTITY, ColumnType.INTEGER, 0);
        stb.addColumn(COLUMN_MENU_ID, ColumnType.INTEGER, 2);
        stb.addColumn(COLUMN_NAME, ColumnType.TEXT, 2);
        stb.addColumn(COLUMN_OPTION_GROUP_ID, ColumnType.INTEGER, 2);
        stb.addColumn(COLUMN_PRICE_AMOUNT, ColumnType.INTEGER, 2);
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
                            .appendPath("menu_options").build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    private MenuOptionProvider() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
