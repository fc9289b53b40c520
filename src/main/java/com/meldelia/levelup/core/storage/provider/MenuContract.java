package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup;

import java.util.List;

/**
 * Content resolver helper for Menu items.
 */
public final class MenuContract implements BaseColumns {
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
        // Only the id and location_id are stored; groups and categories are read from their own
        // tables.
        final SqliteTableBuilder builder = new SqliteTableBuilder("menus");
        builder.addColumn(BaseColumns._ID);
        builder.addColumn("id", SqliteTableBuilder.ColumnType.INTEGER, 6);
        builder.addColumn("location_id", SqliteTableBuilder.ColumnType.INTEGER, 2);
        return builder;
    }

    /**
     * @return The content resolver URI for {@link MenuContract}.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        if (null == sCachedUri) {
            synchronized (sLock) {
                if (null == sCachedUri) {
                    sCachedUri = LevelUpProvider
                            .getBaseUri(context).buildUpon().appendPath(
                                    "menus").build();
                }
            }
        }
        return sCachedUri;
    }

    /**
     * Creates a Menu from a database record.
     * 
     * @param cursor cursor to read from.
     * @param groups list of menu category groups.
     * @param categories list of user categories.
     * @param guestCategories list of guest categories.
     * @return a menu.
     */
    @NonNull
    public static Menu fromCursor(@NonNull final Cursor cursor,
            @NonNull final List<MenuCategoryGroup> groups,
            @NonNull final List<MenuCategory> categories,
            @NonNull final List<MenuCategory> guestCategories) {
        // Only the id comes from this row; the lists are passed in by the caller, in the order the
        // Menu constructor takes them.
        return new Menu(categories, groups, guestCategories, CursorUtils.getLong(cursor,
                "id"));
    }

    /**
     * Convenience method for extracting an ID from a Cursor.
     *
     * @param cursor cursor to read.
     * @return long ID.
     */
    public static long getId(@NonNull final Cursor cursor) {
        // Reads the "id" column, not the SQLite _id row key.
        return CursorUtils.getLong(cursor, "id");
    }
}
