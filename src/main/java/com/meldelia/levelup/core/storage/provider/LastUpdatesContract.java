package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.util.HashUtils;

import java.util.Date;

/**
 * Contract for tracking the last time a specific content uri and set of criteria (selection and
 * selectionArgs) was updated.
 */
public final class LastUpdatesContract implements BaseColumns {
    /**
     * Built lazily on first call and then shared by every caller; volatile so the double-checked
     * lock below publishes a fully built Uri.
     */
    @Nullable
    private static volatile Uri sCachedUri;

    /**
     * Private lock object so outside code cannot synchronize on it and stall URI creation.
     */
    @NonNull
    private static final Object[] sLock = new Object[0];

    /**
     * @return The content resolver URI for {@link LastUpdatesContract}.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Unlocked fast path; only the first callers contend for the lock.
        if (null == sCachedUri) {
            synchronized (sLock) {
                // Checked again inside the lock so two racing threads build the Uri at most once.
                if (null == sCachedUri) {
                    // The context is used only on the first call; later calls return the cached
                    // Uri whatever context they pass.
                    sCachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("last_updates").build();
                }
            }
        }
        return sCachedUri;
    }

    /**
     * Creates ContentValues for the given content URI, selection, and selection args.
     * 
     * @param contentUri the content URI that uniquely identifies this group of rows.
     * @param selection the related selection string.
     * @param selectionArgs the related selection arguments.
     * @param updatedAt a {@link java.util.Date} with the timestamp of the last update.
     * @return the filled-in ContentValues.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Uri contentUri,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs,
            @NonNull final Date updatedAt) {

        final ContentValues values = new ContentValues(2);
        values.put(
                "content_id",
                computeContentId(contentUri, selection, selectionArgs));
        ProviderValuesUtils.putDate(values, "updated_at",
                updatedAt);
        return values;
    }

    /**
     * Computes the ID for this set of content and criteria. This takes the URI, selection, and
     * selection arguments, combines them, and computes a SHA1 hash of the entire thing.
     * 
     * @param contentUri the uri.
     * @param selection may be null.
     * @param selectionArgs may be null.
     * @return the hash representing this content and criteria.
     */
    @NonNull
    public static String computeContentId(@NonNull final Uri contentUri,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        // Parts are joined with no separator, so different splits give the same id: selection
        // "a=?" with args {"1"} hashes like selection "a=?1" with no args.
        final StringBuilder builder = new StringBuilder();
        builder.append(contentUri);
        // A null selection or null args add nothing, so they give the same id as an empty
        // selection or an empty array.
        if (null != selection) {
            builder.append(selection);
        }
        if (null != selectionArgs) {
            for (final String string : selectionArgs) {
                builder.append(string);
            }
        }

        // Equal inputs always yield the same id, so a later write for the same URI and criteria
        // targets the same content_id.
        return HashUtils.hash(builder.toString(), HashUtils.Algorithm.SHA1);
    }
}
