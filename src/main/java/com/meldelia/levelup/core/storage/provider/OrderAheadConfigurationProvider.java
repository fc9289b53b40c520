package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.storage.provider.SqliteTableBuilder.ColumnType;

/**
 * Order ahead configuration provider.
 */
public final class OrderAheadConfigurationProvider implements BaseColumns {

    /**
     * Cached content Uri.
     */
    private static volatile Uri sCachedUri;
    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

    /**
     * The cart location ID column (optional long).
     */
    public static final String COLUMN_CART_LOCATION_ID = "cart_location_id";
    /**
     * The delivery address id column (optional long).
     */
    public static final String COLUMN_DELIVERY_ADDRESS_ID =
            "delivery_address_id";
    /**
     * The fulfillment type column (String).
     */
    public static final String COLUMN_FULFILLMENT_TYPE = "fulfillment_type";
    /**
     * The 'last item added to the cart' column.
     */
    public static final String COLUMN_LAST_CART_ADD_AT = "last_cart_add_at";
    /**
     * The 'last delivery address' column (optional long).
     */
    public static final String COLUMN_LAST_DELIVERY_ADDRESS_ID =
            "last_delivery_address_id";
    /**
     * The 'last pickup location' column (optional long).
     */
    public static final String COLUMN_LAST_PICKUP_LOCATION_ID =
            "last_pickup_location_id";
    /**
     * The menu URL column (String).
     */
    public static final String COLUMN_MENU_URL = "menu_url";
    /**
     * The order completion URL column (String).
     */
    public static final String COLUMN_ORDER_COMPLETION_URL =
            "order_completion_url";
    /**
     * The selected ready time column (optional long).
     */
    public static final String COLUMN_SELECTED_READY_TIME =
            "selected_ready_time";
    /**
     * The special instructions column (optional String).
     */
    public static final String COLUMN_SPECIAL_INSTRUCTIONS =
            "special_instructions";
    /**
     * The tip dollars column (MonetaryValue).
     */
    public static final String COLUMN_TIP_DOLLARS = "tip_dollars";
    /**
     * The tip percent column (int).
     */
    public static final String COLUMN_TIP_PERCENT = "tip_percent";

    /**
     * Get the content {@link Uri}.
     *
     * @param context a context.
     * @return the content URI for order ahead configurations.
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
                                    .appendPath("order_ahead_configurations")
                                    .build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    /**
     * Get the name of the ID column, which selects the single configuration row.
     *
     * @return the name of the ID column.
     */
    @NonNull
    public static String getSelection() {
        return BaseColumns._ID;
    }

    /**
     * Get an order ahead configuration table builder schema.
     *
     * @return the built schema.
     */
    @NonNull
    public static SqliteTableBuilder getSchema() {
        final SqliteTableBuilder stb =
                new SqliteTableBuilder(
                        "order_ahead_configurations");
        stb.addColumn(BaseColumns._ID);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_CART_LOCATION_ID,
                ColumnType.INTEGER, 0);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_DELIVERY_ADDRESS_ID,
                ColumnType.INTEGER, 0);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_FULFILLMENT_TYPE,
                SqliteTableBuilder.ColumnType.TEXT,
                2);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_LAST_CART_ADD_AT,
                SqliteTableBuilder.ColumnType.INTEGER, 0);
        stb.addColumn(
                OrderAheadConfigurationProvider.COLUMN_LAST_DELIVERY_ADDRESS_ID,
                ColumnType.INTEGER, 0);
        stb.addColumn(
                OrderAheadConfigurationProvider.COLUMN_LAST_PICKUP_LOCATION_ID,
                ColumnType.INTEGER, 0);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_MENU_URL,
                SqliteTableBuilder.ColumnType.TEXT, 0);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_ORDER_COMPLETION_URL,
                ColumnType.TEXT, 0);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_SELECTED_READY_TIME,
                SqliteTableBuilder.ColumnType.INTEGER, 0);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_TIP_DOLLARS,
                SqliteTableBuilder.ColumnType.INTEGER, 0);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_TIP_PERCENT,
                SqliteTableBuilder.ColumnType.INTEGER,
                2);
        stb.addColumn(OrderAheadConfigurationProvider.COLUMN_SPECIAL_INSTRUCTIONS,
                ColumnType.TEXT, 0);
        return stb;
    }

    /**
     * Convert an {@link OrderAheadConfiguration} to a contract
     * {@link ContentValues}.
     *
     * @param model the model to convert.
     * @return the content values.
     */
    @NonNull
    public static ContentValues toContentValues(
            @NonNull final OrderAheadConfiguration model) {
        final Builder builder =
                new Builder();
        builder.setCartLocationId(model.getCartLocationId());
        builder.setDeliveryAddressId(model.getDeliveryAddressId());
        builder.setFulfillmentType(model.getFulfillmentType());
        builder.setLastCartAddAt(model.getLastCartAddAt());
        builder.setLastDeliveryAddressId(model.getLastDeliveryAddressId());
        builder.setLastPickupLocationId(model.getLastPickupLocationId());
        builder.setMenuUrl(model.getMenuUrl());
        builder.setOrderCompletionUrl(model.getOrderCompletionUrl());
        builder.setSelectedReadyTime(model.getSelectedReadyTime());
        builder.setSpecialInstructions(model.getSpecialInstructions());
        builder.setTipDollars(model.getTipDollars());
        builder.setTipPercent(model.getTipPercent());
        return builder.values;
    }

    /**
     * Convert a {@link Cursor} to an {@link OrderAheadConfiguration}.
     *
     * @param cursor the cursor from which to read.
     * @return the corresponding order ahead configuration.
     */
    @NonNull
    public static OrderAheadConfiguration fromCursor(
            @NonNull final Cursor cursor) {

        return new OrderAheadConfiguration(CursorUtils.optLongNullable(cursor,
                OrderAheadConfigurationProvider.COLUMN_CART_LOCATION_ID),
                CursorUtils.optLongNullable(cursor,
                        OrderAheadConfigurationProvider.COLUMN_DELIVERY_ADDRESS_ID),
                OrderConveyance.FulfillmentType.valueOf(CursorUtils.getString(cursor,
                        OrderAheadConfigurationProvider.COLUMN_FULFILLMENT_TYPE)),
                CursorUtils.optLongNullable(cursor,
                        OrderAheadConfigurationProvider.COLUMN_LAST_CART_ADD_AT),
                CursorUtils.optLongNullable(cursor,
                        OrderAheadConfigurationProvider.COLUMN_LAST_DELIVERY_ADDRESS_ID),
                CursorUtils.optLongNullable(cursor,
                        OrderAheadConfigurationProvider.COLUMN_LAST_PICKUP_LOCATION_ID),
                CursorUtils.optString(cursor,
                        OrderAheadConfigurationProvider.COLUMN_MENU_URL),
                CursorUtils.optString(cursor,
                        OrderAheadConfigurationProvider.COLUMN_ORDER_COMPLETION_URL),
                CursorUtils.optLongNullable(cursor,
                        OrderAheadConfigurationProvider.COLUMN_SELECTED_READY_TIME),
                CursorUtils.optString(cursor,
                        OrderAheadConfigurationProvider.COLUMN_SPECIAL_INSTRUCTIONS),
                CursorUtils.optMonetaryValue(cursor,
                        OrderAheadConfigurationProvider.COLUMN_TIP_DOLLARS),
                CursorUtils.getInt(cursor,
                        OrderAheadConfigurationProvider.COLUMN_TIP_PERCENT));
    }

    /**
     * Order ahead configuration builder.
     */
    public static final class Builder {
        /**
         * Backing content values.
         */
        @NonNull
        public final ContentValues values = new ContentValues();

        /**
         * Initialize a {@link Builder}.
         */
        public Builder() {
            values
                    .put(OrderAheadConfigurationProvider.getSelection(), 1);
        }

        /**
         * Build the {@link Builder}.
         *
         * @return the content values.
         */
        @NonNull
        public ContentValues build() {
            return values;
        }

        /**
         * Set the cart location ID.
         *
         * @param cartLocationId location ID.
         * @return builder.
         */
        @NonNull
        public Builder setCartLocationId(
                @Nullable final Long cartLocationId) {
            values.put(OrderAheadConfigurationProvider.COLUMN_CART_LOCATION_ID,
                    cartLocationId);
            return this;
        }

        /**
         * Set the delivery address ID.
         *
         * @param deliveryAddressId delivery address ID.
         * @return builder.
         */
        @NonNull
        public Builder setDeliveryAddressId(
                @Nullable final Long deliveryAddressId) {
            values.put(
                    OrderAheadConfigurationProvider.COLUMN_DELIVERY_ADDRESS_ID,
                    deliveryAddressId);
            return this;
        }

        /**
         * Set the fulfillment type captured by this configuration.
         *
         * @param fulfillmentType fulfillment type.
         * @return builder.
         */
        @NonNull
        public Builder setFulfillmentType(
                @NonNull final OrderConveyance.FulfillmentType fulfillmentType) {
            values.put(OrderAheadConfigurationProvider.COLUMN_FULFILLMENT_TYPE,
                    fulfillmentType.name());
            return this;
        }

        /**
         * Set the time at which the user last added an item to their cart.
         *
         * @param lastCartAddAt timestamp.
         * @return builder.
         */
        @NonNull
        public Builder setLastCartAddAt(
                @Nullable final Long lastCartAddAt) {
            values.put(OrderAheadConfigurationProvider.COLUMN_LAST_CART_ADD_AT,
                    lastCartAddAt);
            return this;
        }

        /**
         * Set the last delivery address ID.
         *
         * @param lastDeliveryAddressId last delivery address ID.
         * @return builder.
         */
        @NonNull
        public Builder setLastDeliveryAddressId(
                @Nullable final Long lastDeliveryAddressId) {
            values.put(
                    OrderAheadConfigurationProvider.COLUMN_LAST_DELIVERY_ADDRESS_ID,
                    lastDeliveryAddressId);
            return this;
        }

        /**
         * Set the last pickup location ID.
         *
         * @param lastPickupLocationId last pickup location ID.
         * @return builder.
         */
        @NonNull
        public Builder setLastPickupLocationId(
                @Nullable final Long lastPickupLocationId) {
            values.put(
                    OrderAheadConfigurationProvider.COLUMN_LAST_PICKUP_LOCATION_ID,
                    lastPickupLocationId);
            return this;
        }

        /**
         * Set the menu URL.
         *
         * @param menuUrl menu URL.
         * @return builder.
         */
        @NonNull
        public Builder
                setMenuUrl(@Nullable final String menuUrl) {
            values.put(OrderAheadConfigurationProvider.COLUMN_MENU_URL, menuUrl);
            return this;
        }

        /**
         * Set the order completion URL.
         *
         * @param orderCompletionUrl order completion URL.
         * @return builder.
         */
        @NonNull
        public Builder setOrderCompletionUrl(
                @Nullable final String orderCompletionUrl) {
            values.put(OrderAheadConfigurationProvider.COLUMN_ORDER_COMPLETION_URL,
                    orderCompletionUrl);
            return this;
        }

        /**
         * Set the ready time that the user selected for their order.
         *
         * @param selectedReadyTime timestamp.
         * @return builder.
         */
        @NonNull
        public Builder setSelectedReadyTime(
                @Nullable final Long selectedReadyTime) {
            values.put(OrderAheadConfigurationProvider.COLUMN_SELECTED_READY_TIME,
                    selectedReadyTime);
            return this;
        }

        /**
         * Set the special instructions entered by the user.
         *
         * @param specialInstructions instructions.
         * @return builder.
         */
        @NonNull
        public Builder setSpecialInstructions(
                @Nullable final String specialInstructions) {
            values.put(OrderAheadConfigurationProvider.COLUMN_SPECIAL_INSTRUCTIONS,
                    specialInstructions);
            return this;
        }

        /**
         * Set the tip amount.
         *
         * @param tipDollars tip amount.
         * @return builder.
         */
        @NonNull
        public Builder setTipDollars(
                @Nullable final MonetaryValue tipDollars) {
            ProviderValuesUtils.putMonetaryValue(values,
                    OrderAheadConfigurationProvider.COLUMN_TIP_DOLLARS, tipDollars);
            return this;
        }

        /**
         * Set the tip percentage.
         *
         * @param tipPercent tip percent.
         * @return builder.
         */
        @NonNull
        public Builder setTipPercent(
                final int tipPercent) {
            values.put(OrderAheadConfigurationProvider.COLUMN_TIP_PERCENT,
                    tipPercent);
            return this;
        }
    }
}
