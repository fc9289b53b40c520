package com.meldelia.levelup.core.storage.provider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Useful methods that help to apply operations.
 */
public final class ContentOperations {
    /**
     * Apply a batch.
     *
     * @param context the context to use in the batch
     * @param authority the authority to use with the batch
     * @param operations operations to provide
     */
    public static void applyBatch(final Context context, final String authority,
            final ArrayList<ContentProviderOperation> operations) {
        try {
            // Wraps the checked remote and apply failures in a RuntimeException with the original
            // cause, so callers need no checked handling.
            context.getContentResolver().applyBatch(authority, operations);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } catch (OperationApplicationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Apply the first batch, or the second batch if an operation of the first one fails (for
     * example an assert query that does not match). Each batch runs in its own transaction.
     *
     * @param context the context to use in the batches
     * @param authority the authority to use with the batches
     * @param operations operations to try first
     * @param fallbackOperations operations to apply when {@code operations} fails
     */
    public static void applyBatches(final Context context, final String authority,
            final ArrayList<ContentProviderOperation> operations,
            final ArrayList<ContentProviderOperation> fallbackOperations) {
        try {
            context.getContentResolver().applyBatch(authority, operations);
        } catch (OperationApplicationException e) {
            applyBatch(context, authority, fallbackOperations);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
