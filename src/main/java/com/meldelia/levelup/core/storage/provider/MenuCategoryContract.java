package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Content resolver helper for MenuCategory items.
 */
public final class MenuCategoryContract implements BaseColumns {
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
        // Each column name here must match the keys read in fromCursor and the columns in
        // queryByMenuId.
        final SqliteTableBuilder builder = new SqliteTableBuilder("menu_categories");
        builder.addColumn(BaseColumns._ID);

        // The integer third argument is passed to SqliteTableBuilder for each column; its meaning
        // is set there.
        builder.addColumn("category_group_id", SqliteTableBuilder.ColumnType.INTEGER, 2);
        builder.addColumn("description", SqliteTableBuilder.ColumnType.TEXT, 0);
        builder.addColumn("id", SqliteTableBuilder.ColumnType.INTEGER, 6);
        builder.addColumn("image_url", SqliteTableBuilder.ColumnType.TEXT, 0);
        builder.addColumn("menu_id", SqliteTableBuilder.ColumnType.INTEGER, 2);
        builder.addColumn("name", SqliteTableBuilder.ColumnType.TEXT, 2);
        builder.addColumn("hidden", SqliteTableBuilder.ColumnType.BOOLEAN, 0);

        return builder;
    }

    /**
     * @return The content resolver URI for {@link MenuCategoryContract}.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        if (null == sCachedUri) {
            synchronized (sLock) {
                if (null == sCachedUri) {
                    sCachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("menu_categories").build();
                }
            }
        }
        return sCachedUri;
    }

    /**
     * Creates an Entity from a database record.
     * 
     * @param cursor cursor to read from.
     * @return a menu category entity.
     */
    @NonNull
    public static Entity fromCursor(@NonNull final Cursor cursor) {
        // The optString calls accept NULL; name goes through getString and must be present or the
        // Entity constructor throws.
        return new Entity(CursorUtils.getLong(cursor,
                "category_group_id"),
                CursorUtils.optString(cursor, "description"),
                CursorUtils.getBoolean(cursor, "hidden"),
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "image_url"),
                CursorUtils.getString(cursor, "name"));
    }

    /**
     * Queries for menu categories based on the menuId and hidden flag.
     * 
     * @param context context to use.
     * @param menuId menu ID.
     * @param hidden hidden flag.
     * @return cursor with a set of menu categories.
     */
    @NonNull
    public static Cursor queryByMenuId(@NonNull final Context context,
            final long menuId, boolean hidden) {
        // hidden is compared with "1" or "0", matching how a boolean is bound as a selection
        // argument.
        final String where = "menu_id = ? AND hidden = ?";

        final String[] params = new String[] {
                String.valueOf(menuId), hidden ? "1" : "0"
        };
        // Returns whatever the resolver returns, so the cursor can be null despite the annotation.
        return context.getContentResolver().query(getContentUri(context), null, where,
                params, null);
    }

    /**
     * Immutable menu category entity.
     */
    @EqualsAndHashCode
    @ToString
    public static final class Entity {
        public final long categoryGroupId;

        @Nullable
        public final String description;

        /**
         * Private, unlike the other fields, but still part of equals, hashCode and toString.
         */
        private final boolean hidden;

        public final long id;

        @Nullable
        public final String imageUrl;

        @NonNull
        public final String name;

        /**
         * Creates a new immutable entity.
         * 
         * @param categoryGroupId group ID.
         * @param description description string (may be null).
         * @param hidden whether or not this object should be hidden.
         * @param id category ID.
         * @param imageUrl image URL (may be null).
         * @param name name.
         */
        public Entity(final long categoryGroupId,
                @Nullable final String description,
                final boolean hidden,
                final long id,
                @Nullable final String imageUrl,
                @NonNull final String name) {
            // Explicit check, since the annotation alone does not stop a null at runtime.
            if (null == name) {
                throw new NullPointerException("name"); //$NON-NLS-1$
            }
            this.categoryGroupId = categoryGroupId;
            this.description = description;
            this.hidden = hidden;
            this.id = id;
            this.imageUrl = imageUrl;
            this.name = name;
        }
    }
}
