package com.meldelia.levelup.core.storage.provider;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.resources.ResourceIds;
import com.meldelia.levelup.core.util.FormatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

/**
 * ContentProvider for LevelUp.
 */
@SuppressLint("Registered")
public class LevelUpProvider extends ContentProvider {
    /**
     * Map for the count column when retrieving only a count.
     */
    @NonNull
    protected static final Map<String, String> sCountProjectionMap;

    /**
     * Guards the one-time building of sBaseUri.
     */
    private static final Object[] sLock = new Object[0];

    static {
        // Maps the _count column to COUNT(*) AS _count, so a query that asks only for _count
        // returns a row count.
        final Map<String, String> countProjectionMap = new HashMap<>();
        countProjectionMap.put(BaseColumns._COUNT, String.format(Locale.US, "COUNT(*) AS %s",
                BaseColumns._COUNT));
        sCountProjectionMap = Collections.unmodifiableMap(countProjectionMap);
    }

    /**
     * Cached for the process; volatile for the double-checked lock in getBaseUri.
     */
    @Nullable
    private static volatile Uri sBaseUri;

    /**
     * Get the base URI for the LevelUp Content Provider.
     * 
     * @param context a context used to read the {@code levelup_content_provider_authority}
     *        string.
     * @return the base URI for LevelUp.
     */
    @NonNull
    public static Uri getBaseUri(@NonNull final Context context) {
        // The authority string is read only on the first call; later contexts are ignored.
        if (null == sBaseUri) {
            synchronized (sLock) {
                if (null == sBaseUri) {
                    final Uri.Builder builder = new Uri.Builder();
                    builder.scheme(ContentResolver.SCHEME_CONTENT);
                    builder.authority(context
                            .getString(ResourceIds.StringIds.levelup_content_provider_authority));

                    sBaseUri = builder.build();
                }
            }
        }

        return sBaseUri;
    }

    /**
     * Each thread has its own transaction state, because SQLite transactions belong to the thread
     * that began them.
     */
    @NonNull
    private final ThreadLocal<TransactionState> mTransactionState = new ThreadLocal<>();

    @Nullable
    private volatile LevelUpDatabaseHelper mDatabaseHelper;

    /** URI mapper. */
    @SuppressWarnings("NullableProblems")
    @NonNull
    protected volatile ProviderUriMatcher mTableMapper;

    /**
     * Initializes the content provider and gets a handle to the underlying SQLite database.
     * 
     * @return true on success.
     */
    @Override
    public boolean onCreate() {
        // Both fields are set here before any query, insert, update or delete can reach them.
        mTableMapper = new ProviderUriMatcher(getContext());
        mDatabaseHelper = LevelUpDatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * Closes the underlying database instance.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        // Closes the shared helper instance, which affects every other user of that same helper.
        mDatabaseHelper.close();
    }

    /**
     * Apply a set of operations in a batch.
     * 
     * @param operations the parameters that define each database operation.
     * @return results from the operations.
     * @throws android.content.OperationApplicationException if a single operation fails.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(
            @NonNull final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        final TransactionState transactionState = getTransactionState();

        // Nested call, for example from a runnable in runInTransaction: the outer transaction owns
        // commit and notifications, so this runs inside it.
        if (transactionState.inTransaction) {
            return super.applyBatch(operations);
        }

        final ContentProviderResult[] result;
        try {
            // Any operation that throws rolls back the whole batch, and no change notifications
            // are sent.
            database.beginTransaction();
            transactionState.inTransaction = true;
            result = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } catch (final Throwable e) {
            // endTransaction without setTransactionSuccessful rolls back; the queued URIs are
            // dropped, not notified.
            database.endTransaction();
            transactionState.endTransaction(false);
            throw e;
        }
        // Notifications go out only after the commit, so observers never see uncommitted rows.
        database.endTransaction();
        transactionState.endTransaction(true);
        return result;
    }

    /**
     * Performs a bulk insert into the content provider.
     *
     * @param uri the table URI.
     * @param valuesArray an array of ContentValues.
     * @return the number of rows inserted.
     */
    @Override
    public int bulkInsert(@NonNull final Uri uri, @NonNull final ContentValues[] valuesArray) {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        final TransactionState transactionState = getTransactionState();

        // Same nesting rule as applyBatch: an outer transaction handles commit and notification.
        if (transactionState.inTransaction) {
            return super.bulkInsert(uri, valuesArray);
        }

        final int result;
        try {
            // Each row insert queues its URI; the set removes duplicates, so one notification is
            // sent per URI on commit.
            database.beginTransaction();
            transactionState.inTransaction = true;
            result = super.bulkInsert(uri, valuesArray);
            database.setTransactionSuccessful();
        } catch (final Throwable e) {
            database.endTransaction();
            transactionState.endTransaction(false);
            throw e;
        }
        database.endTransaction();
        transactionState.endTransaction(true);
        return result;
    }

    /**
     * Deletes rows or IDs from tables.
     * 
     * @param uri the desired URI.
     * @param selection a WHERE-clause (without WHERE).
     * @param selectionArgs parameters for {@code selection}.
     * @return the number of rows deleted.
     */
    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();

        final AppUriMatch match = mTableMapper.resolve(uri);

        final int count;
        if (match.isIdUri) {
            // The row id is bound as the first parameter, ahead of the selection's own.
            final String[] whereArgs =
                    new String[null == selectionArgs ? 1 : selectionArgs.length + 1];
            whereArgs[0] = uri.getLastPathSegment();
            if (null != selectionArgs) {
                System.arraycopy(selectionArgs, 0, whereArgs, 1, selectionArgs.length);
            }
            final String where;
            if (TextUtils.isEmpty(selection)) {
                where = FormatUtils.format("%s = ?", BaseColumns._ID);
            } else {
                where = FormatUtils.format("%s = ? AND (%s)", BaseColumns._ID, selection);
            }
            count = database.delete(match.tableName, where, whereArgs);
        } else if (null == selection) {
            // A where clause of "1" deletes every row and still returns the count; a null where
            // clause would not report the count.
            count = database.delete(match.tableName, "1", null);
        } else {
            count = database.delete(match.tableName, selection, selectionArgs);
        }

        // Nothing is notified when no rows matched.
        if (count > 0) {
            getTransactionState().notifyOrQueue(uri);
        }

        return count;
    }

    /**
     * Get the MIME type for a given URI.
     * 
     * @param uri the URI to look up.
     * @return a MIME type string.
     */
    @Override
    @NonNull
    public String getType(@NonNull final Uri uri) {
        return mTableMapper.resolve(uri).mimeType;
    }

    /**
     * Insert a new row.
     * 
     * @param uri the desired URI.
     * @param values the parameters for the new row.
     * @return the URI constructed with an appended ID.
     */
    @Nullable
    @Override
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        final AppUriMatch match = mTableMapper.resolve(uri);
        // We want an exception if there is a conflict (never "replace" or "ignore").
        final long newId = database.insertOrThrow(match.tableName, null, values);
        // The new row's URI is built from the table's base URI, whether the caller passed a table
        // URI or an item URI.
        final Uri newUri = ContentUris.withAppendedId(match.baseUri, newId);

        getTransactionState().notifyOrQueue(newUri);
        return newUri;
    }

    /**
     * Releases all SQLite cache used by the application process.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        SQLiteDatabase.releaseMemory();
    }

    /**
     * Query the SQL database for data.
     * 
     * @param uri the desired URI.
     * @param projection list of columns to fetch.
     * @param selection a $where clause.
     * @param selectionArgs parameters for {@code $where}.
     * @param sortOrder order by clause.
     * @return a cursor pointing to the data.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
            @Nullable final String selection, @Nullable final String[] selectionArgs,
            @Nullable final String sortOrder) {

        final SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode rejects a selection that tries to break out of its WHERE clause.
        qb.setStrict(true);

        // We need to handle COUNT(*) by altering the projection map.
        if (null != projection && 1 == projection.length //
                && BaseColumns._COUNT.equals(projection[0])) {
            qb.setProjectionMap(sCountProjectionMap);
        }

        final AppUriMatch match = mTableMapper.resolve(uri);
        qb.setTables(match.tableName);

        // For an item URI, the last path segment is added to the WHERE clause as a row-id filter
        // on top of any caller selection.
        if (match.isIdUri) {
            qb.appendWhere(String.format(Locale.US, "%s = %s", BaseColumns._ID,
                    uri.getLastPathSegment()));
        }

        // An optional "limit" query parameter becomes the SQL LIMIT; without it all rows are
        // returned.
        final Cursor result = qb
                .query(database, projection, selection, selectionArgs, null, null, sortOrder,
                        uri.getQueryParameter("limit"));

        // Registers the cursor under the request URI so notifyChange calls from writes refresh it.
        result.setNotificationUri(getResolver(), uri);

        return result;
    }

    /**
     * Updates rows or IDs.
     * 
     * @param uri the table or ID.
     * @param values updated column values.
     * @param selection where clause (without WHERE).
     * @param selectionArgs parameters for {@code selection}.
     * @return the number of rows updated.
     */
    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues values,
            @Nullable final String selection, @Nullable final String[] selectionArgs) {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        final AppUriMatch match = mTableMapper.resolve(uri);

        final int count;
        // The caller selection is wrapped in parentheses so an OR inside it cannot widen the
        // row-id match.
        if (match.isIdUri) {
            final String id = uri.getLastPathSegment();
            final String where;
            if (TextUtils.isEmpty(selection)) {
                where = FormatUtils.format("%s = %s", BaseColumns._ID, id);
            } else {
                where = FormatUtils.format("%s = %s AND (%s)", BaseColumns._ID, id, selection);
            }
            count = database.update(match.tableName, values, where, selectionArgs);
        } else {
            count = database.update(match.tableName, values, selection, selectionArgs);
        }

        if (count > 0) {
            getTransactionState().notifyOrQueue(uri);
        }

        return count;
    }

    /**
     * Drops and re-creates all content provider tables.
     * 
     * @param context context.
     * @see LevelUpDatabaseHelper#dropTables(android.database.sqlite.SQLiteDatabase)
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static void recreateTables(@NonNull final Context context) {
        // Kept outside the try so the finally block can release it even if a later step throws.
        ContentProviderClient client = null;

        try {
            final ContentResolver contentResolver = context.getContentResolver();
            client = contentResolver.acquireContentProviderClient(getBaseUri(context)
                    .getAuthority());
            // Works only when the provider runs in this process; getLocalContentProvider gives no
            // instance for a remote one.
            final LevelUpProvider localContentProvider = (LevelUpProvider) client
                    .getLocalContentProvider();

            final SQLiteDatabase database = localContentProvider.mDatabaseHelper
                    .getWritableDatabase();

            try {
                // All tables are dropped and created again in one transaction, so a failure leaves
                // the old schema in place.
                database.beginTransaction();

                // Clear out any content provider tables.
                LevelUpDatabaseHelper.dropTables(database);
                // Drop the remaining tables that also need to be cleared.
                database.execSQL(LevelUpDatabaseHelper.getDropTableSql("oauths"));
                database.execSQL(LevelUpDatabaseHelper
                        .getDropTableSql("payment_tokens"));
                database.execSQL(LevelUpDatabaseHelper
                        .getDropTableSql("preferences"));

                // The skeleton database itself needs to have its tables recreated.
                localContentProvider.mDatabaseHelper.createTables(database);

                // Success.
                database.setTransactionSuccessful();

            } finally {
                database.endTransaction();
            }

            // Sent on the base URI after the commit so observers of every table re-query.
            contentResolver.notifyChange(getBaseUri(context), null);

        } finally {
            if (null != client) {
                // API 24 replaced release() with close().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
    }

    /**
     * Finds the content provider and runs the given runnable in a transaction.
     *
     * @param context context.
     * @param runnable runnable to run.
     */
    public static void runInProviderTransaction(@NonNull final Context context,
            @NonNull final Runnable runnable) {
        ContentProviderClient client = null;

        try {
            final ContentResolver contentResolver = context.getContentResolver();
            client = contentResolver.acquireContentProviderClient(getBaseUri(context)
                    .getAuthority());
            final LevelUpProvider localContentProvider = (LevelUpProvider) client
                    .getLocalContentProvider();

            // Unlike recreateTables, this goes through the provider's own transaction state, so
            // provider writes made by the runnable notify only after the commit.
            localContentProvider.runInTransaction(runnable);

        } finally {
            if (null != client) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
    }

    /**
     * Run the given runnable in a transaction.
     *
     * @param runnable runnable to run.
     */
    public final void runInTransaction(@NonNull final Runnable runnable) {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        final TransactionState transactionState = getTransactionState();

        // Already inside a transaction on this thread: join it, and let the outer caller commit
        // and notify.
        if (transactionState.inTransaction) {
            runnable.run();
            return;
        }

        database.beginTransaction();
        transactionState.inTransaction = true;

        try {
            runnable.run();
            database.setTransactionSuccessful();
        } catch (final Throwable e) {
            // Any throwable rolls back, drops queued notifications, and is rethrown to the caller.
            database.endTransaction();
            transactionState.endTransaction(false);
            throw e;
        }
        database.endTransaction();
        transactionState.endTransaction(true);
    }

    /**
     * Get the current transaction state.
     * 
     * @return the current transaction state.
     */
    @NonNull
    private TransactionState getTransactionState() {
        // Created lazily once per thread and reused for the provider's lifetime.
        TransactionState transactionState = mTransactionState.get();

        if (null == transactionState) {
            transactionState = new TransactionState(getResolver());
            mTransactionState.set(transactionState);
        }

        return transactionState;
    }

    /**
     * Get the content resolver on this instance.
     * 
     * @return the content resolver for this instance's Android Context.
     */
    @NonNull
    private ContentResolver getResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Per-thread record of whether a provider transaction is open and which URIs changed in it.
     */
    static final class TransactionState {
        @NonNull
        private final ContentResolver mResolver;

        @NonNull
        private final Collection<Uri> mPendingUris = new LinkedHashSet<>();

        /* package */boolean inTransaction;

        public TransactionState(@NonNull final ContentResolver resolver) {
            mResolver = resolver;
        }

        /**
         * Called when the state ends (either it succeeds or it fails).
         * 
         * @param committed whether or not the transaction was committed.
         */
        public final void endTransaction(boolean committed) {
            // On rollback the queued URIs are dropped without notifying, since nothing changed.
            if (committed) {
                for (final Uri uri : mPendingUris) {
                    mResolver.notifyChange(uri, null);
                }
            }

            mPendingUris.clear();
            // Reset on both paths so the next call on this thread starts a new transaction.
            inTransaction = false;
        }

        /**
         * Called when this URI should be included in a notification.
         * 
         * @param uri the URI that changed.
         */
        public final void notifyOrQueue(@NonNull final Uri uri) {
            // Outside a transaction observers are told at once; inside one the URI waits for the
            // commit.
            if (inTransaction) {
                mPendingUris.add(uri);
            } else {
                mResolver.notifyChange(uri, null);
            }
        }
    }
}
