package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * {@link AppUris#CAMPAIGN_DETAILS}
 */
public final class CampaignDetailsProvider implements BaseColumns {
    /**
     * The Column used for this field.
     */
    public static final String ID_COLUMN = _ID;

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
     * Retrieve the CUSTOM content {@link Uri} used to interact with {@link CampaignDetailsProvider}.
     *
     * @param context client {@link Context}.
     * @return content {@link Uri}.
     */
    public static Uri getContentUri(final Context context) {
        // Use a volatile variable during double-check locking to ensure
        // that multiple threads see updates atomically. Since Uri is
        // immutable, instances are effectively final once constructed.
        Uri result = cachedUri;
        // Same double-checked cache pattern as the other providers: a lock-free read first, then a
        // check again under the lock.
        if (null == result) {
            synchronized (uriLock) {
                result = cachedUri;
                if (null == result) {
                    // Build the URI and store the new value.
                    result = cachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("campaign_details")
                            .build();
                }
            }
        }
        return result;
    }

    /**
     * @param details JSON-encoded campaign details
     * @param campaignId web service ID of the campaign
     * @param type representation type
     * @return content values
     */
    public static ContentValues toContentValues(final String details, final long campaignId,
            final String type) {
        // Capacity 3 matches the three columns written below.
        final ContentValues values = new ContentValues(3);

        values.put("details", details);
        // campaign_id is the web-service id of the campaign, not the _ID of a local row.
        values.put("campaign_id", campaignId);
        values.put("representation_type", type);

        return values;
    }
}
