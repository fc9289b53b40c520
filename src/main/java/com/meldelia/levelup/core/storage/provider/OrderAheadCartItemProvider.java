package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.provider.SqliteTableBuilder.ColumnType;

import java.util.Map;

/**
 * Order ahead cart item provider.
 */
public final class OrderAheadCartItemProvider implements BaseColumns {

    /**
     * Cached content Uri.
     */
    private static volatile Uri sCachedUri;
    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

    /**
     * Amount column (long {@link com.meldelia.levelup.core.model.MonetaryValue#getValue()}).
     */
    public static final String COLUMN_AMOUNT = "amount";
    /**
     * Description column (String).
     */
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * Menu item id column (long).
     */
    public static final String COLUMN_MENU_ITEM_ID = "menu_item_id";
    /**
     * Name column (String).
     */
    public static final String COLUMN_NAME = "name";
    /**
     * Quantity column (int).
     */
    public static final String COLUMN_QUANTITY = "quantity";
    /**
     * Option IDs to quantities column (Map).
     */
    public static final String COLUMN_OPTION_IDS_TO_QUANTITIES =
            "option_ids_to_quantities";
    /**
     * Special instructions column (optional String).
     */
    public static final String COLUMN_SPECIAL_INSTRUCTIONS =
            "special_instructions";

    /**
     * Get the content {@link Uri}.
     *
     * @param context a context.
     * @return the content URI for order ahead cart items.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri result = sCachedUri;
        if (result == null) {
            synchronized (LOCK) {
                result = sCachedUri;
                if (result == null) {
                    sCachedUri =
                            LevelUpProvider.getBaseUri(context)
                                    .buildUpon()
                                    .appendPath("order_ahead_cart_items")
                                    .build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    /**
     * Get an order ahead cart item table builder schema.
     *
     * @return the built schema.
     */
    @NonNull
    public static SqliteTableBuilder getSchema() {
        final SqliteTableBuilder stb =
                new SqliteTableBuilder("order_ahead_cart_items");
        stb.addColumn(BaseColumns._ID);
        stb.addColumn(OrderAheadCartItemProvider.COLUMN_AMOUNT, ColumnType.INTEGER, 2);
        stb.addColumn(OrderAheadCartItemProvider.COLUMN_DESCRIPTION,
                SqliteTableBuilder.ColumnType.TEXT, 2);
        stb.addColumn(OrderAheadCartItemProvider.COLUMN_MENU_ITEM_ID, ColumnType.INTEGER, 2);
        stb.addColumn(OrderAheadCartItemProvider.COLUMN_NAME, ColumnType.TEXT, 2);
        stb.addColumn(OrderAheadCartItemProvider.COLUMN_OPTION_IDS_TO_QUANTITIES,
                ColumnType.BLOB, 2);
        stb.addColumn(OrderAheadCartItemProvider.COLUMN_QUANTITY, ColumnType.INTEGER, 2);
        stb.addColumn(OrderAheadCartItemProvider.COLUMN_SPECIAL_INSTRUCTIONS,
                ColumnType.TEXT, 0);
        return stb;
    }

    /**
     * Convert an {@link OrderAheadCartItem} to a {@link ContentValues} object.
     *
     * @param model the model to convert.
     * @return the converted item.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final OrderAheadCartItem model) {
        final ContentValues cv = new ContentValues(7);
        ProviderValuesUtils.putMonetaryValue(cv, OrderAheadCartItemProvider.COLUMN_AMOUNT,
                model.getAmount());
        cv.put(OrderAheadCartItemProvider.COLUMN_DESCRIPTION, model.getDescription());
        cv.put(OrderAheadCartItemProvider.COLUMN_MENU_ITEM_ID, model.getMenuItemId());
        cv.put(OrderAheadCartItemProvider.COLUMN_NAME, model.getName());
        ProviderValuesUtils.putMap(cv,
                OrderAheadCartItemProvider.COLUMN_OPTION_IDS_TO_QUANTITIES,
                model.getOptionIdsToQuantities());
        cv.put(OrderAheadCartItemProvider.COLUMN_QUANTITY, model.getQuantity());
        cv.put(OrderAheadCartItemProvider.COLUMN_SPECIAL_INSTRUCTIONS,
                model.getSpecialInstructions());
        return cv;
    }

    /**
     * Convert a {@link Cursor} to an {@link OrderAheadCartItem}.
     *
     * @param cursor the cursor to convert.
     * @return the {@link OrderAheadCartItem} version of this cursor.
     */
    @NonNull
    public static OrderAheadCartItem fromCursor(@NonNull final Cursor cursor) {
        return new OrderAheadCartItem(CursorUtils.getMonetaryValue(cursor,
                OrderAheadCartItemProvider.COLUMN_AMOUNT),
                CursorUtils.getString(cursor,
                        OrderAheadCartItemProvider.COLUMN_DESCRIPTION), CursorUtils
                        .getLong(cursor, BaseColumns._ID), CursorUtils
                        .getLong(cursor, OrderAheadCartItemProvider.COLUMN_MENU_ITEM_ID),
                CursorUtils.getString(cursor, OrderAheadCartItemProvider.COLUMN_NAME),
                (Map) CursorUtils.getSerializable(cursor,
                        OrderAheadCartItemProvider.COLUMN_OPTION_IDS_TO_QUANTITIES),
                CursorUtils.getInt(cursor, OrderAheadCartItemProvider.COLUMN_QUANTITY),
                CursorUtils.optString(cursor,
                        OrderAheadCartItemProvider.COLUMN_SPECIAL_INSTRUCTIONS));
    }
}
