package com.meldelia.levelup.core.storage.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.CreditCard;

import java.util.ArrayList;

/**
 * Helpers for {@link CreditCard} and the {@code credit_cards} table.
 */
public final class CreditCardProvider implements BaseColumns {
    /**
     * The {@code Uri} to the {@code credit_cards} table.
     */
    private volatile static Uri CONTENT_URI;
    /**
     * A lock object used to ensure that {@link #CONTENT_URI} is only constructed once.
     */
    private static final Object[] LOCK = new Object[0];

    /**
     * Access the {@code Uri} of the {@code credit_cards} table.
     *
     * @param inContext the context to use for building the base uri
     * @return uri representing the credit cards table
     */
    public static Uri getContentUri(final Context inContext) {
        // The volatile field is read once into a local, so the common path after setup costs one
        // volatile read and never takes the lock.
        Uri insertUri = CONTENT_URI;

        if (null == insertUri) {
            synchronized (LOCK) {
                // Read again under the lock: another thread may have built the uri while this one
                // waited, and building it twice would break the single-instance rule.
                insertUri = CONTENT_URI;
                if (null == insertUri) {
                    // Cached for the process, so the context of the first call alone decides the
                    // base uri. Later contexts are ignored.
                    insertUri = CONTENT_URI = LevelUpProvider.getBaseUri(inContext).buildUpon()
                            .appendPath("credit_cards").build();
                }
            }
        }

        return insertUri;
    }

    /**
     * Build a list of {@code ContentProviderOperation}s that will insert the
     * provided {@link com.meldelia.levelup.core.model.CreditCard} into the {@code credit_cards} table.
     *
     * @param inContext the context to use for building the table uri
     * @param inCard the card to insert
     * @return list of operations to insert the credit card
     */
    public static ArrayList<ContentProviderOperation> buildInsertOperations(
            final Context inContext, final CreditCard inCard) {
        // Returned as a mutable list so callers can add more operations to the same batch.
        final ArrayList<ContentProviderOperation> operations =
                new ArrayList<ContentProviderOperation>();

        operations.add(ContentProviderOperation.newInsert(getContentUri(inContext))
                .withValues(CreditCardProvider.toContentValues(inCard)).build());

        return operations;
    }

    /**
     * Create a {@link ContentValues} object from the fields of a {@link CreditCard}.
     *
     * @param inCard the card to create values for
     * @return content values with all fields populated from the provided credit card
     */
    public static ContentValues toContentValues(final CreditCard inCard) {
        final ContentValues values = new ContentValues(7);
        values.put("bin", inCard.getBin());
        values.put("debit", inCard.isDebit());
        values.put("description", inCard.getDescription());
        values.put("expiration_month", inCard.getExpirationMonth());
        values.put("expiration_year", inCard.getExpirationYear());
        values.put("id", inCard.getId());
        values.put("last_4", inCard.getLast4());
        values.put("nickname", inCard.getNickname());
        values.put("promoted", inCard.isPromoted());
        values.put("type", inCard.getType());
        return values;
    }

    /**
     * Generate a set of key-values which represent a promoted card update
     *
     * @param promoted if this card is to be promoted
     * @return a content value representing the update
     */
    public static ContentValues getPromotedValues(final boolean promoted) {
        final ContentValues values = new ContentValues(1);
        // Only this column is set, so an update with these values leaves the card's other columns
        // unchanged.
        values.put("promoted", promoted);
        return values;
    }
}
