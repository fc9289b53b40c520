package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Order;

/**
 * The contract for orders.
 */
public final class OrderProvider implements BaseColumns {

    /**
     * Cached content Uri.
     */
    private static volatile Uri sCachedUri;
    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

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
                    sCachedUri =
                            LevelUpProvider.getBaseUri(context).buildUpon()
                                    .appendPath("orders").build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    /**
     * The balance amount column.
     */
    public static final String COLUMN_BALANCE_AMOUNT = "balance_amount";

    /**
     * The bundle closed at column.
     */
    public static final String COLUMN_BUNDLE_CLOSED_AT = "bundle_closed_at";

    /**
     * The bundle descriptor column.
     */
    public static final String COLUMN_BUNDLE_DESCRIPTOR = "bundle_descriptor";

    /**
     * The contribution amount column.
     */
    public static final String COLUMN_CONTRIBUTION_AMOUNT = "contribution_amount";

    /**
     * The contribution target name column.
     */
    public static final String COLUMN_CONTRIBUTION_TARGET_NAME = "contribution_target_name";

    /**
     * The created at column.
     */
    public static final String COLUMN_CREATED_AT = "created_at";

    /**
     * The credit_applied amount column.
     */
    public static final String COLUMN_CREDIT_APPLIED_AMOUNT = "credit_applied_amount";

    /**
     * The credit_earned amount column.
     */
    public static final String COLUMN_CREDIT_EARNED_AMOUNT = "credit_earned_amount";

    /**
     * The display balance amount column.
     */
    public static final String COLUMN_DISPLAY_BALANCE_AMOUNT = "display_balance_amount";

    /**
     * The location_extended_address column (String).
     */
    public static final String COLUMN_LOCATION_EXTENDED_ADDRESS = "location_extended_address";

    /**
     * The location_locality column (String).
     */
    public static final String COLUMN_LOCATION_LOCALITY = "location_locality";

    /**
     * The location_name column (String).
     */
    public static final String COLUMN_LOCATION_NAME = "location_name";

    /**
     * The location_postal_code column (String).
     */
    public static final String COLUMN_LOCATION_POSTAL_CODE = "location_postal_code";

    /**
     * The location_region column (String).
     */
    public static final String COLUMN_LOCATION_REGION = "location_region";

    /**
     * The location_street_address column (String).
     */
    public static final String COLUMN_LOCATION_STREET_ADDRESS = "location_street_address";

    /**
     * The location web service ID column.
     */
    public static final String COLUMN_LOCATION_WEBSERVICE_ID = "location_id";

    /**
     * The merchant webservice ID column.
     */
    public static final String COLUMN_MERCHANT_WEBSERVICE_ID = "merchant_id";

    /**
     * The merchant name column (String).
     */
    public static final String COLUMN_MERCHANT_NAME = "merchant_name";

    /**
     * The receipt url column (String).
     */
    public static final String COLUMN_RECEIPT_IMAGE_URL = "receipt_image_url";

    /**
     * The refunded at column.
     */
    public static final String COLUMN_REFUNDED_AT = "refunded_at";

    /**
     * The requested_spend_amount column.
     */
    public static final String COLUMN_REQUESTED_SPEND_AMOUNT = "requested_spend_amount";

    /**
     * The requested_total_amount column.
     */
    public static final String COLUMN_REQUESTED_TOTAL_AMOUNT = "requested_total_amount";

    /**
     * The spend_amount column.
     */
    public static final String COLUMN_SPEND_AMOUNT = "spend_amount";

    /**
     * The tip amount column.
     */
    public static final String COLUMN_TIP_AMOUNT = "tip_amount";

    /**
     * The total_amount column.
     */
    public static final String COLUMN_TOTAL_AMOUNT = "total_amount";

    /**
     * The transacted at column.
     */
    public static final String COLUMN_TRANSACTED_AT = "transacted_at";

    /**
     * The order UUID column.
     */
    public static final String COLUMN_UUID = "uuid";

    /**
     * Build a list of {@link ContentValues} from an {@link Order}.
     *
     * @param order the order to build.
     * @return the content values.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Order order) {
        final ContentValues values = new ContentValues(27);
        ProviderValuesUtils.putMonetaryValue(values, COLUMN_BALANCE_AMOUNT,
                order.getBalanceAmount());
        values.put(OrderProvider.COLUMN_BUNDLE_CLOSED_AT, order.getBundleClosedAt());
        values.put(OrderProvider.COLUMN_BUNDLE_DESCRIPTOR, order.getBundleDescriptor());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_CONTRIBUTION_AMOUNT,
                order.getContributionAmount());
        values.put(OrderProvider.COLUMN_CONTRIBUTION_TARGET_NAME,
                order.getContributionTargetName());
        values.put(OrderProvider.COLUMN_CREATED_AT, order.getCreatedAt());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_CREDIT_APPLIED_AMOUNT,
                order.getCreditAppliedAmount());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_CREDIT_EARNED_AMOUNT,
                order.getCreditEarnedAmount());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_DISPLAY_BALANCE_AMOUNT,
                order.getDisplayBalanceAmount());
        values.put(OrderProvider.COLUMN_LOCATION_EXTENDED_ADDRESS,
                order.getLocationExtendedAddress());
        values.put(OrderProvider.COLUMN_LOCATION_LOCALITY, order.getLocationLocality());
        values.put(OrderProvider.COLUMN_LOCATION_NAME, order.getLocationName());
        values.put(OrderProvider.COLUMN_LOCATION_POSTAL_CODE, order.getLocationPostalCode());
        values.put(OrderProvider.COLUMN_LOCATION_REGION, order.getLocationRegion());
        values.put(OrderProvider.COLUMN_LOCATION_STREET_ADDRESS, order.getLocationStreetAddress());
        values.put(OrderProvider.COLUMN_LOCATION_WEBSERVICE_ID, order.getLocationWebServiceId());
        values.put(OrderProvider.COLUMN_MERCHANT_WEBSERVICE_ID, order.getMerchantWebServiceId());
        values.put(OrderProvider.COLUMN_MERCHANT_NAME, order.getMerchantName());
        values.put(OrderProvider.COLUMN_RECEIPT_IMAGE_URL, order.getReceiptImageUrl());
        values.put(OrderProvider.COLUMN_REFUNDED_AT, order.getRefundedAt());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_REQUESTED_SPEND_AMOUNT,
                order.getRequestedSpendAmount());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_REQUESTED_TOTAL_AMOUNT,
                order.getRequestedTotalAmount());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_SPEND_AMOUNT,
                order.getSpendAmount());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_TIP_AMOUNT,
                order.getTipAmount());
        ProviderValuesUtils.putMonetaryValue(values, OrderProvider.COLUMN_TOTAL_AMOUNT,
                order.getTotalAmount());
        values.put(OrderProvider.COLUMN_TRANSACTED_AT, order.getTransactedAt());
        values.put(OrderProvider.COLUMN_UUID, order.getUuid());
        return values;
    }
}
