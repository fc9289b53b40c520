/*
 * Builds an Order from the current row of a cursor over the order provider's content URI. Every
 * column is read with an opt method, so a narrow projection still yields an Order, with null in
 * each field it left out.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.storage.provider.OrderProvider;

/**
 * Creates {@link Order}s from rows of the OrderProvider table.
 */
public final class OrderCursorFactory extends AbstractCursorModelFactory<Order> {

    /**
     * @param context the context.
     */
    public OrderCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that OrderProvider gives for this context.
        super(context, OrderProvider.getContentUri(context));
    }

    @NonNull
    @Override
    protected Order createFrom(@NonNull final Cursor cursor) {
        // Amount columns hold cents and become MonetaryValue, or null when missing or NULL.
        // merchant_id and location_id use optLongNullable, so an order without a merchant or
        // location gets null rather than 0. The last constructor argument is always false and is
        // never read from the row. Timestamps such as created_at are passed on as the stored
        // strings, with no parsing here.
        return new Order(CursorUtils.optString(cursor, "uuid"),
                CursorUtils.optString(cursor, "created_at"),
                CursorUtils.optString(cursor, "transacted_at"),
                CursorUtils.optString(cursor, "refunded_at"),
                CursorUtils.optString(cursor, "bundle_closed_at"),
                CursorUtils.optString(cursor, "bundle_descriptor"),
                CursorUtils.optMonetaryValue(cursor, "balance_amount"),
                CursorUtils.optMonetaryValue(cursor, "display_balance_amount"),
                CursorUtils.optMonetaryValue(cursor, "spend_amount"),
                CursorUtils.optMonetaryValue(cursor, "tip_amount"),
                CursorUtils.optMonetaryValue(cursor, "total_amount"),
                CursorUtils.optMonetaryValue(cursor, "requested_spend_amount"),
                CursorUtils.optMonetaryValue(cursor, "requested_total_amount"),
                CursorUtils.optMonetaryValue(cursor, "credit_applied_amount"),
                CursorUtils.optMonetaryValue(cursor, "credit_earned_amount"),
                CursorUtils.optMonetaryValue(cursor, "contribution_amount"),
                CursorUtils.optString(cursor, "contribution_target_name"),
                CursorUtils.optLongNullable(cursor, "merchant_id"),
                CursorUtils.optString(cursor, "merchant_name"),
                CursorUtils.optLongNullable(cursor, "location_id"),
                CursorUtils.optString(cursor, "location_name"),
                CursorUtils.optString(cursor, "location_street_address"),
                CursorUtils.optString(cursor, "location_extended_address"),
                CursorUtils.optString(cursor, "location_locality"),
                CursorUtils.optString(cursor, "location_region"),
                CursorUtils.optString(cursor, "location_postal_code"),
                CursorUtils.optString(cursor, "receipt_image_url"),
                false);
    }
}
