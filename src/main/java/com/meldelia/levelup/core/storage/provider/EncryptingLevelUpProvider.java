package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.util.InstallationIdHelper;
import com.meldelia.levelup.core.storage.StringEncryptor;

import java.util.Arrays;

/**
 * A {@link LevelUpProvider} that manages encrypting sensitive blobs. We use the
 * installation ID and the package name to derive the key, so both are needed
 * to decrypt the stored values.
 */
public final class EncryptingLevelUpProvider extends LevelUpProvider {

    /**
     * Bytes passed to every {@link StringEncryptor} used when encrypting/decrypting.
     */
    public static final byte[] EMPTY_BYTES = new byte[] {};

    /**
     * A {@link CursorWrapper} that decrypts values from a {@link Cursor}.
     */
    /* package */static final class DecryptingCursor extends CursorWrapper {

        /**
         * The desired {@link int[]} column indexes to decrypt. This must be sorted
         * (see {@link Arrays#sort(int[])}) to allow for binary search performance (see
         * {@link Arrays#binarySearch(int[], int)}).
         */
        final int[] mColumnIndexes;
        /**
         * The installation ID.
         */
        private final String mInstallationId;
        /**
         * The current package name.
         */
        private final String mPackageName;

        /**
         * Initialize a {@link DecryptingCursor}.
         *
         * @param installationId the installation ID.
         * @param packageName the package name.
         * @param cursor the cursor to wrap.
         * @param columnIndexes any columns that must be decrypted as a String. See
         * {@link #mColumnIndexes}.
         */
        public DecryptingCursor(@NonNull final String installationId,
                @NonNull final String packageName, @NonNull final Cursor cursor,
                @NonNull final int[] columnIndexes) {
            super(cursor);
            Arrays.sort(columnIndexes);
            mColumnIndexes = columnIndexes;
            mInstallationId = installationId;
            mPackageName = packageName;
        }

        @Override
        public final String getString(final int columnIndex) {
            String result = super.getString(columnIndex);
            if (result != null && Arrays.binarySearch(mColumnIndexes, columnIndex) >= 0) {
                final StringEncryptor se =
                        new StringEncryptor(EMPTY_BYTES, mPackageName, mInstallationId);
                try {
                    result = se.decrypt(result);
                } catch (final StringEncryptor.EncryptionException e) {
                    throw new RuntimeException(e);
                }
            }
            return result;
        }
    }

    @Override
    public final Uri insert(@NonNull final Uri uri, @NonNull final ContentValues values) {
        return super.insert(uri, encryptValues(uri, values));
    }

    @Override
    public final Cursor query(@NonNull final Uri uri, @NonNull final String[] projection,
            @Nullable final String selection, @Nullable final String[] selectionArgs,
            @Nullable final String sortOrder) {
        final Cursor result = super.query(uri, projection, selection, selectionArgs, sortOrder);
        final int[] columns;
        final UriParser parsedUri = UriParser.parse(uri);
        switch (parsedUri.table) {
            case "oauths": {
                columns = new int[] {
                        result.getColumnIndex(AccessTokenProvider.COLUMN_OAUTH_TOKEN)
                };
                break;
            }
            case "payment_tokens": {
                columns = new int[] {
                        result.getColumnIndex(PaymentTokenProvider.COLUMN_DATA)
                };
                break;
            }
            default: {
                columns = null;
                break;
            }
        }
        if (columns != null && columns[0] != -1) {
            return new DecryptingCursor(getInstallationId(), getPackageName(), result, columns);
        } else {
            return result;
        }
    }

    @Override
    public final int update(@NonNull final Uri uri, @NonNull final ContentValues values,
            @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return super.update(uri, encryptValues(uri, values), selection, selectionArgs);
    }

    /**
     * Encrypt sensitive values in {@code values} (if any exist in {@code uri}).
     *
     * @param uri the URI into which the processed values will be inserted, updated, etc.
     * @param values values to process.
     * @return the potentially encrypted values.
     */
    @NonNull
    private ContentValues encryptValues(@NonNull final Uri uri,
            @NonNull final ContentValues values) {
        final ContentValues result;
        final UriParser parsedUri = UriParser.parse(uri);
        switch (parsedUri.table) {
            case "oauths": {
                result = encryptValue(AccessTokenProvider.COLUMN_OAUTH_TOKEN, values);
                break;
            }
            case "payment_tokens": {
                result = encryptValue(PaymentTokenProvider.COLUMN_DATA, values);
                break;
            }
            default: {
                result = values;
            }
        }
        return result;
    }

    /**
     * Encrypt a value in {@code values} and return the encrypted values.
     *
     * @param encryptKey the key whose value should be encrypted.
     * @param values the values containing {@code encryptKey}.
     *
     * @return the newly modified values.
     */
    @NonNull
    private ContentValues encryptValue(@NonNull final String encryptKey,
            @NonNull final ContentValues values) {
        final ContentValues result;
        if (values.containsKey(encryptKey)) {
            final String data = values.getAsString(encryptKey);
            if (data != null) {
                final StringEncryptor se =
                        new StringEncryptor(EMPTY_BYTES, getPackageName(), getInstallationId());
                final ContentValues newValues = new ContentValues(values);
                newValues.put(encryptKey, se.encrypt(data));
                result = newValues;
            } else {
                result = values;
            }
        } else {
            result = values;
        }
        return result;
    }

    /**
     * Get the package name.
     *
     * @return the package name.
     */
    @NonNull
    private String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * Get the installation ID if the value exists.
     *
     * @return the installation ID, or an empty string.
     */
    @NonNull
    private String getInstallationId() {
        final String id = InstallationIdHelper.getInstallationId(getContext());

        // Fall back to an empty string when there is no installation ID.
        return id == null ? "" : id;
    }
}
