/*
 * Builds a debit or credit card payment method from a row of the payment method provider. The
 * fields shared by both kinds are read first. The type column then picks which class to build, and
 * the metadata BLOB is deserialized and cast to that class's Metadata type.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;
import com.meldelia.levelup.core.storage.provider.PaymentMethodProvider;

/**
 * Creates {@link AbstractPaymentMethod}s from the rows that
 * {@link PaymentMethodProvider#toContentValues(AbstractPaymentMethod)} writes: the type column
 * chooses a debit or credit card method, and the metadata column holds its serialized metadata.
 */
public final class PaymentMethodCursorFactory extends AbstractCursorModelFactory<AbstractPaymentMethod> {

    /**
     * @param context the context.
     */
    public PaymentMethodCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that PaymentMethodProvider gives for this context.
        super(context, PaymentMethodProvider.getContentUri(context));
    }

    @Override
    protected AbstractPaymentMethod createFrom(@NonNull final Cursor cursor) {
        // Column names come from PaymentMethodProvider constants, so reads and writes share one
        // spelling.
        final String description =
                CursorUtils.optString(cursor, PaymentMethodProvider.COLUMN_DESCRIPTION);
        // This column must be in the projection, or IllegalArgumentException is thrown.
        final boolean forceTwoTouch = CursorUtils.getBoolean(cursor,
                PaymentMethodProvider.COLUMN_FORCE_TWO_TOUCH_IN_STORE);
        // The billing day stays an Integer so a NULL reaches the constructor as null instead of 0.
        final Integer billingDay = CursorUtils.optIntegerNullable(cursor,
                PaymentMethodProvider.COLUMN_MONTHLY_BILLING_DAY);
        // The preference type is stored as the enum constant's name.
        final String preferenceName = CursorUtils.optString(cursor,
                PaymentMethodProvider.COLUMN_PAYMENT_PREFERENCE_TYPE);
        // valueOf needs an exact name match and throws IllegalArgumentException for an unknown
        // name. A missing or NULL column gives a null preference.
        final PaymentPreferenceType preferenceType =
                preferenceName == null ? null : PaymentPreferenceType.valueOf(preferenceName);

        // The constant is on the left, so a NULL or missing type compares false instead of
        // throwing.
        if (DebitCardPaymentMethod.TYPE_LABEL.equals(
                CursorUtils.optString(cursor, PaymentMethodProvider.COLUMN_TYPE))) {
            // The metadata cast throws ClassCastException if the BLOB holds another type. A
            // missing or NULL metadata column gives null.
            return new DebitCardPaymentMethod(description, forceTwoTouch, billingDay,
                    CursorUtils.optMonetaryValue(cursor,
                            PaymentMethodProvider.COLUMN_MONTHLY_TRANSACTION_LIMIT_AMOUNT),
                    preferenceType,
                    CursorUtils.optMonetaryValue(cursor,
                            PaymentMethodProvider.COLUMN_PRELOAD_RELOAD_THRESHOLD_AMOUNT),
                    CursorUtils.optMonetaryValue(cursor,
                            PaymentMethodProvider.COLUMN_PRELOAD_VALUE_AMOUNT),
                    (DebitCardPaymentMethod.Metadata) CursorUtils.getSerializable(cursor,
                            PaymentMethodProvider.COLUMN_METADATA));
        }
        // Any type other than the debit label, including null, builds a CreditCardPaymentMethod
        // from the same shared columns.
        return new CreditCardPaymentMethod(description, forceTwoTouch, billingDay,
                CursorUtils.optMonetaryValue(cursor,
                        PaymentMethodProvider.COLUMN_MONTHLY_TRANSACTION_LIMIT_AMOUNT),
                preferenceType,
                CursorUtils.optMonetaryValue(cursor,
                        PaymentMethodProvider.COLUMN_PRELOAD_RELOAD_THRESHOLD_AMOUNT),
                CursorUtils.optMonetaryValue(cursor,
                        PaymentMethodProvider.COLUMN_PRELOAD_VALUE_AMOUNT),
                (CreditCardPaymentMethod.Metadata) CursorUtils.getSerializable(cursor,
                        PaymentMethodProvider.COLUMN_METADATA));
    }
}
