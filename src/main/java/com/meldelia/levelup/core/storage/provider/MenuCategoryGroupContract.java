package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup;

/**
 * Content resolver helper for MenuCategoryGroup items.
 */
public final class MenuCategoryGroupContract implements BaseColumns {
    /**
     * Built lazily and cached; volatile for the double-checked lock below.
     */
    @Nullable
    private static volatile Uri sCachedUri;

    @NonNull
    private static final Object[] sLock = new Object[0];

    /**
     * Gets the schema for the SQLite table.
     * 
     * @return the schema.
     */
    @NonNull
    public static SqliteTableBuilder getSchema() {
        // Column names must match the keys read in fromCursor and used in queryByMenuId.
        final SqliteTableBuilder builder = new SqliteTableBuilder(
                "menu_category_groups");
        builder.addColumn(BaseColumns._ID);

        builder.addColumn("description", SqliteTableBuilder.ColumnType.TEXT, 0);
        builder.addColumn("display_order", SqliteTableBuilder.ColumnType.INTEGER, 2);
        builder.addColumn("id", SqliteTableBuilder.ColumnType.INTEGER, 6);
        builder.addColumn("image_url", SqliteTableBuilder.ColumnType.TEXT, 0);
        builder.addColumn("menu_id", SqliteTableBuilder.ColumnType.INTEGER, 2);
        builder.addColumn("name", SqliteTableBuilder.ColumnType.TEXT, 2);

        return builder;
    }

    /**
     * @return The content resolver URI for {@link MenuCategoryGroupContract}.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        if (null == sCachedUri) {
            synchronized (sLock) {
                if (null == sCachedUri) {
                    sCachedUri =
                            LevelUpProvider.getBaseUri(context).buildUpon()
                                    .appendPath(
                                            "menu_category_groups")
                                    .build();
                }
            }
        }
        return sCachedUri;
    }

    /**
     * Creates a MenuCategoryGroup from a database record.
     * 
     * @param cursor cursor to read from.
     * @return a menu category group.
     */
    @NonNull
    public static MenuCategoryGroup fromCursor(@NonNull final Cursor cursor) {
        // Argument order must follow the MenuCategoryGroup constructor; description and image_url
        // may be NULL.
        return new MenuCategoryGroup(CursorUtils.optString(cursor,
                "description"),
                CursorUtils
                        .getInt(cursor, "display_order"),
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "image_url"),
                CursorUtils.getString(cursor, "name"));
    }

    /**
     * Queries for menu category groups based on the menuId.
     * 
     * @param context context to use.
     * @param menuId menu ID.
     * @return cursor with a set of menu category groups.
     */
    @NonNull
    public static Cursor queryByMenuId(@NonNull final Context context, final long menuId) {
        // Results come in the provider's default order; a caller that needs display_order order
        // must sort them.
        final String where = "menu_id = ?";
        final String[] params = new String[] {
                String.valueOf(menuId)
        };
        // Returns whatever the resolver returns, so the cursor can be null despite the annotation.
        return context.getContentResolver().query(getContentUri(context), null, where,
                params,
                null);
    }
}
