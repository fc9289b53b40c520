package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.PaymentMethodCursorFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.storage.provider.PaymentMethodProvider;

/**
 * A loader that retrieves the {@link AbstractPaymentMethod}.
 */
public final class PaymentMethodLoader extends BaseCursorLoader {

    /**
     * Creates a new instance of {@link PaymentMethodLoader}.
     *
     * @param context the {@link Context} to associate with.
     */
    public PaymentMethodLoader(final Context context) {
        // This uses the provider URI with no selection or sort order.
        super(context, PaymentMethodProvider.getContentUri(context));
    }

    @Override
    protected final Object convertCursor(final Cursor data) {
        // from() builds the single payment method from the cursor.
        return new PaymentMethodCursorFactory(getContext()).from(data);
    }
}
