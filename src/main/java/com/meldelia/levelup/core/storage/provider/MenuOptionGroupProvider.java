package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.storage.provider.SqliteTableBuilder.ColumnType;

/**
 * A schema/contract class for menu option group fields.
 */
public final class MenuOptionGroupProvider implements BaseColumns {

    /**
     * Cached content Uri.
     */
    private static volatile Uri sCachedUri;

    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

    /**
     * The free choices column (long).
     */
    public static final String COLUMN_FREE_CHOICES = "free_choices";
    /**
     * The ID column (long).
     */
    public static final String COLUMN_ID = "id";
    /**
     * The Item ID column (long).
     */
    public static final String COLUMN_ITEM_ID = "item_id";
    /**
     * The Maximum choices column (long).
     */
    public static final String COLUMN_MAXIMUM_CHOICES = "maximum_choices";
    /**
     * The Menu ID column (long).
     */
    public static final String COLUMN_MENU_ID = "menu_id";
    /**
     * The Minimum choices column (long).
     */
    public static final String COLUMN_MINIMUM_CHOICES = "minimum_choices";
    /**
     * The Name column (String).
     */
    public static final String COLUMN_NAME = "name";
    /**
     * The Option id column (long).
     */
    public static final String COLUMN_OPTION_ID = "option_id";

    /**
     * Get a menu option group table builder schema.
     *
     * @return the built schema.
     */
    @NonNull
    public static SqliteTableBuilder getSchema() {
        final SqliteTableBuilder stb = new SqliteTableBuilder("menu_option_groups");
        stb.addColumn(BaseColumns._ID);
        stb.addColumn(MenuOptionGroupProvider.COLUMN_FREE_CHOICES, ColumnType.INTEGER, 2);
        stb.addColumn(MenuOptionGroupProvider.COLUMN_ID, ColumnType.INTEGER, 2);
        stb.addColumn(MenuOptionGroupProvider.COLUMN_ITEM_ID, ColumnType.INTEGER, 0);
        stb.addColumn(MenuOptionGroupProvider.COLUMN_MAXIMUM_CHOICES, ColumnType.INTEGER, 0);
        stb.addColumn(MenuOptionGroupProvider.COLUMN_MENU_ID, ColumnType.INTEGER, 2);
        stb.addColumn(MenuOptionGroupProvider.COLUMN_MINIMUM_CHOICES, ColumnType.INTEGER, 2);
        stb.addColumn(MenuOptionGroupProvider.COLUMN_NAME, ColumnType.TEXT, 2);
        stb.addColumn(MenuOptionGroupProvider.COLUMN_OPTION_ID, ColumnType.INTEGER, 0);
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
            synchronized (MenuOptionGroupProvider.LOCK) {
                result = sCachedUri;
                if (result == null) {
                    sCachedUri =
                            LevelUpProvider.getBaseUri(context).buildUpon()
                                    .appendPath("menu_option_groups").build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    /**
     * @param cursor the cursor representing a row in this table.
     * @return a MenuOptionGroupEntity.
     */
    @NonNull
    public static MenuOptionGroupEntity fromCursor(@NonNull final Cursor cursor) {
        return new MenuOptionGroupEntity(CursorUtils.getLong(cursor,
                MenuOptionGroupProvider.COLUMN_FREE_CHOICES), CursorUtils.getLong(cursor,
                MenuOptionGroupProvider.COLUMN_ID), CursorUtils.optLongNullable(cursor,
                MenuOptionGroupProvider.COLUMN_ITEM_ID), CursorUtils.optLongNullable(cursor,
                MenuOptionGroupProvider.COLUMN_MAXIMUM_CHOICES), CursorUtils.getLong(cursor,
                MenuOptionGroupProvider.COLUMN_MINIMUM_CHOICES), CursorUtils.getString(cursor,
                MenuOptionGroupProvider.COLUMN_NAME), CursorUtils.optLongNullable(cursor,
                MenuOptionGroupProvider.COLUMN_OPTION_ID));
    }

    /**
     * @param menuId the menu ID to query.
     * @return the cursor with the result set to query. This will have projection NULL (all columns,
     *         in default order).
     * @param context a context with a LevelUp content provider in its content resolver.
     */
    @NonNull
    public static Cursor queryByMenuId(@NonNull final Context context, final long menuId) {
        return context.getContentResolver().query(getContentUri(context), null,
                MenuOptionGroupProvider.COLUMN_MENU_ID + " = ?",
                new String[] { String.valueOf(menuId) }, null);
    }

    /**
     * Menu option group contract entity.
     */
    public static final class MenuOptionGroupEntity {

        /**
         * The free choices column (long).
         */
        public final long freeChoices;
        /**
         * The ID column (long).
         */
        public final long id;
        /**
         * The Item ID column (long).
         */
        public final Long itemId;
        /**
         * The Maximum choices column (long).
         */
        public final Long maximumChoices;
        /**
         * The Minimum choices column (long).
         */
        public final long minimumChoices;
        /**
         * The Name column (String).
         */
        @NonNull
        public final String name;
        /**
         * The Option id column (long).
         */
        public final Long optionId;

        /**
         * Create a new MenuOptionGroupEntity.
         *
         * @param argFreeChoices see {@link #freeChoices} .
         * @param argId see {@link #id} .
         * @param argItemId see {@link #itemId} . Optional.
         * @param argMaximumChoices see {@link #maximumChoices} . Optional.
         * @param argMinimumChoices see {@link #minimumChoices} .
         * @param argName see {@link #name} .
         * @param argOptionId see {@link #optionId} . Optional.
         */
        public MenuOptionGroupEntity(final long argFreeChoices, final long argId,
                @Nullable final Long argItemId, @Nullable final Long argMaximumChoices,
                final long argMinimumChoices, @NonNull final String argName,
                @Nullable final Long argOptionId) {
            if (argName == null) { // NOPMD
                throw new NullPointerException("name"); // NOPMD
            }
            this.freeChoices = argFreeChoices;
            this.id = argId;
            this.itemId = argItemId;
            this.maximumChoices = argMaximumChoices;
            this.minimumChoices = argMinimumChoices;
            this.name = argName;
            this.optionId = argOptionId;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public final boolean equals(final Object arg1) {
            if (arg1 == this) {
                return true;
            } else if (!(arg1 instanceof MenuOptionGroupEntity)) {
                return false;
            } else {
                final MenuOptionGroupEntity other = (MenuOptionGroupEntity) arg1;
                if (this.freeChoices != other.freeChoices) {
                    return false;
                } else if (this.id != other.id) {
                    return false;
                } else {
                    if (this.itemId == null ? other.itemId != null : !this.itemId
                            .equals(other.itemId)) {
                        return false;
                    } else {
                        if (this.maximumChoices == null ? other.maximumChoices != null : !this.maximumChoices
                                .equals(other.maximumChoices)) {
                            return false;
                        } else {
                            if (this.minimumChoices != other.minimumChoices) {
                                return false;
                            } else {
                                if (this.name == null ? other.name != null : !this.name
                                        .equals(other.name)) {
                                    return false;
                                } else {
                                    if (this.optionId == null ? other.optionId != null : !this.optionId
                                            .equals(other.optionId)) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public final int hashCode() {
            final int prime = 59;
            int result = 1;
            result = result * prime + (int) (this.freeChoices >>> 32 ^ this.freeChoices);
            result = result * prime + (int) (this.id >>> 32 ^ this.id);
            result = result * prime + (this.itemId == null ? 43 : this.itemId.hashCode());
            result = result * prime
                    + (this.maximumChoices == null ? 43 : this.maximumChoices.hashCode());
            result = result * prime + (int) (this.minimumChoices >>> 32 ^ this.minimumChoices);
            result = result * prime + (this.name == null ? 43 : this.name.hashCode());
            result = result * prime + (this.optionId == null ? 43 : this.optionId.hashCode());
            return result;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString() {
            return "MenuOptionGroupContract.Entity(freeChoices="
                    + this.freeChoices
                    + ""
                    + this.id
                    + ", itemId="
                    + this.itemId
                    + ", maximumChoices="
                    + this.maximumChoices
                    + ", minimumChoices="
                    + this.minimumChoices
                    + ", name="
                    + this.name
                    + ", optionId="
                    + this.optionId
                    + ")";
        }
    }
}
