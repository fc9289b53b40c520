package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;

/**
 * Creates {@link PaymentToken}s from rows of the payment token table. The provider decrypts the
 * data column; a failure to decrypt surfaces as a {@link RuntimeException} from the cursor.
 */
public final class PaymentTokenCursorFactory extends AbstractCursorModelFactory<PaymentToken> {

    /**
     * @param context the context.
     */
    public PaymentTokenCursorFactory(@NonNull final Context context) {
        super(context, PaymentTokenProvider.getContentUri(context));
    }

    @NonNull
    @Override
    protected PaymentToken createFrom(@NonNull final Cursor cursor) {
        return new PaymentToken(CursorUtils.getLong(cursor, "id"),
                CursorUtils.getString(cursor, PaymentTokenProvider.COLUMN_DATA),
                CursorUtils.optString(cursor, PaymentTokenProvider.COLUMN_ACTION),
                CursorUtils.optString(cursor, PaymentTokenProvider.COLUMN_MESSAGE));
    }
}
