package com.meldelia.levelup.ui.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.meldelia.levelup.core.storage.provider.LastUpdatesContract;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;

import java.util.Locale;

/**
 * A cursor loader that provides a payment eligibility flag, derived from the stored payment token
 * data and its last update record.
 */
public final class PaymentEligibilityLoader extends BaseCursorLoader {

    /**
     * The column name of the result.
     */
    private static final String PAYMENT_ELIGIBLE_KEY = PaymentEligibilityLoader.class.getName()
            + ".payment_eligible";

    /**
     * Creates a new instance of {@link PaymentEligibilityLoader}.
     *
     * @param context the {@link Context} to associate with.
     */
    public PaymentEligibilityLoader(final Context context) {
        super(context, PaymentTokenProvider.getContentUri(context));
    }

    /**
     * The token rows are reduced to a one-column cursor with a single 1 or 0, or to no rows at
     * all.
     */
    @Override
    final Cursor query(final ContentResolver resolver, final Uri uri,
                       final String[] projection, final String selection,
                       final String[] selectionArgs, final String sortOrder) {
        Cursor result = null;
        Cursor existingCursor = null;
        Cursor latestUpdatesCursor = null;

        try {
            existingCursor = super.query(resolver, uri, projection, selection, selectionArgs,
                    sortOrder);

            // The content id comes from the same uri, selection and args, so the last-updates
            // lookup matches this exact query.
            final String contentId = LastUpdatesContract.computeContentId(uri, selection,
                    selectionArgs);

            /*
             * Look up the last update record for this content.
             */
            latestUpdatesCursor = resolver.query(
                    LastUpdatesContract.getContentUri(getContext()), null, String
                            .format(Locale.US, "%s = ?", "content_id"),
                    new String[]{contentId}, null);

            // The MatrixCursor lives in memory and stays valid after both source cursors are
            // closed in the finally block.
            final MatrixCursor matrixCursor = new MatrixCursor(new String[]{PAYMENT_ELIGIBLE_KEY});

            /*
             * Existing data means eligible. Otherwise, an existing update record means not
             * eligible; without one, the result has no rows.
             */
            if (existingCursor.getCount() > 0) {
                matrixCursor.newRow().add(Integer.valueOf(1));
            } else if (latestUpdatesCursor.getCount() > 0) {
                matrixCursor.newRow().add(Integer.valueOf(0));
            }
            result = matrixCursor;
        } finally {
            // Both source cursors are closed on every path, including exceptions. A cursor that
            // was never assigned is still null and is skipped.
            if (null != existingCursor) {
                existingCursor.close();
            }
            if (null != latestUpdatesCursor) {
                latestUpdatesCursor.close();
            }
        }
        return result;
    }

    @Override
    protected final Object convertCursor(final Cursor cursor) {
        // When the cursor has no rows, moveToFirst returns false and the move is not checked.
        cursor.moveToFirst();
        // A null value or 0 reads as false, and any other integer reads as true.
        return !cursor.isNull(0) && (cursor.getInt(0) != 0);
    }
}
