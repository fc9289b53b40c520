package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;

import java.io.Serializable;

/**
 * Contract for the payment method table.
 */
public final class PaymentMethodProvider implements BaseColumns {

    /**
     * Cached content Uri.
     */
    private static volatile Uri sCachedUri;
    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

    /*
     * Contract
     */

    /**
     * Description column.
     */
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * The force_two_touch_in_store column (boolean).
     */
    public static final String COLUMN_FORCE_TWO_TOUCH_IN_STORE =
            "force_two_touch_in_store";
    /**
     * Metadata column.
     */
    public static final String COLUMN_METADATA = "metadata";
    /**
     * The monthly billing day column.
     */
    public static final String COLUMN_MONTHLY_BILLING_DAY =
            "monthly_billing_day";
    /**
     * The monthly transaction limit column.
     */
    public static final String COLUMN_MONTHLY_TRANSACTION_LIMIT_AMOUNT =
            "monthly_transaction_limit_amount";
    /**
     * The payment preference type column.
     */
    public static final String COLUMN_PAYMENT_PREFERENCE_TYPE =
            "payment_preference_type";
    /**
     * The preload reload threshold column.
     */
    public static final String COLUMN_PRELOAD_RELOAD_THRESHOLD_AMOUNT =
            "preload_reload_threshold_amount";
    /**
     * The preload value column.
     */
    public static final String COLUMN_PRELOAD_VALUE_AMOUNT =
            "preload_value_amount";
    /**
     * Payment Method Type column.
     */
    public static final String COLUMN_TYPE = "type";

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
                                    .appendPath("payment_methods")
                                    .build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    /**
     * @param model the model whose content values we want.
     * @return the content values corresponding to this model.
     */
    @NonNull
    public static ContentValues toContentValues(
            @NonNull final AbstractPaymentMethod model) {
        final ContentValues values = new ContentValues(8);
        values.put(PaymentMethodProvider.COLUMN_DESCRIPTION,
                model.getDescription());
        values.put(PaymentMethodProvider.COLUMN_FORCE_TWO_TOUCH_IN_STORE,
                model.isForceTwoTouchInStore());
        ProviderValuesUtils.putSerializable(values,
                PaymentMethodProvider.COLUMN_METADATA, (Serializable) model.getMetadata());
        values.put(PaymentMethodProvider.COLUMN_MONTHLY_BILLING_DAY,
                model.getMonthlyBillingDay());
        ProviderValuesUtils.putMonetaryValue(values,
                PaymentMethodProvider.COLUMN_MONTHLY_TRANSACTION_LIMIT_AMOUNT,
                model.getMonthlyTransactionLimitAmount());
        values.put(PaymentMethodProvider.COLUMN_PAYMENT_PREFERENCE_TYPE, model
                .getPaymentPreferenceType().name());
        ProviderValuesUtils.putMonetaryValue(values,
                PaymentMethodProvider.COLUMN_PRELOAD_RELOAD_THRESHOLD_AMOUNT,
                model.getPreloadReloadThresholdAmount());
        ProviderValuesUtils.putMonetaryValue(values,
                PaymentMethodProvider.COLUMN_PRELOAD_VALUE_AMOUNT,
                model.getPreloadValueAmount());
        values.put(PaymentMethodProvider.COLUMN_TYPE, model.getType());
        return values;
    }
}
