package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.CauseAffiliation;

/**
 * {@link AppUris#CAUSE_AFFILIATION}
 */
public final class CauseAffiliationProvider implements BaseColumns {

    /**
     * Cached URI locked on constant Object[0].
     */
    private static volatile Uri cachedUri;

    /**
     * Lock used for cached URI to prevent filling the cache multiple times
     * in a multi-threaded situation.
     */
    private static final Object[] uriLock = {}; // for sync

    /**
     * Retrieve the CUSTOM content {@link Uri} used to interact with {@link com.meldelia.levelup.core.storage.provider.CauseAffiliationProvider}.
     *
     * @param context client {@link android.content.Context}.
     * @return content {@link android.net.Uri}.
     */
    public static Uri getContentUri(final Context context) {
        // Use a volatile variable during double-check locking to ensure
        // that multiple threads see updates atomically. Since Uri is
        // immutable, instances are effectively final once constructed.
        Uri result = cachedUri;
        // Same pattern as the other providers: a lock-free read first, then a locked second check.
        if (null == result) {
            synchronized (uriLock) {
                result = cachedUri;
                if (null == result) {
                    // Build the URI and store the new value.
                    result = cachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("cause_affiliations")
                            .build();
                }
            }
        }
        return result;
    }

    /**
     * @param affiliation affiliation to use
     * @return content values
     */
    public static ContentValues toContentValues(final CauseAffiliation affiliation) {
        final ContentValues values = new ContentValues(2);
        // The "id" column stores the cause's web-service id, so an upsert on "id" keys by cause.
        values.put("id", affiliation.getCauseWebServiceId());
        values.put("percent_donation", affiliation.getPercentDonation());
        return values;
    }
}
