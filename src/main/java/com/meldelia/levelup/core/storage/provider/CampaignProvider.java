package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.campaign.Campaign;

/**
 * {@link AppUris#CAMPAIGN}
 */
public final class CampaignProvider implements BaseColumns {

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
     * Retrieve the CUSTOM content {@link Uri} used to interact with {@link CampaignProvider}.
     *
     * @param context client {@link android.content.Context}.
     * @return content {@link Uri}.
     */
    public static Uri getContentUri(final Context context) {
        // Use a volatile variable during double-check locking to ensure
        // that multiple threads see updates atomically. Since Uri is
        // immutable, instances are effectively final once constructed.
        Uri result = cachedUri;
        // The fast path reads the volatile field once, so once the cache is filled no lock is
        // taken.
        if (null == result) {
            synchronized (uriLock) {
                // The field is read again under the lock because another thread may have filled it
                // after the first check.
                result = cachedUri;
                // The first caller's context fixes the cached URI for the life of the process, and
                // later contexts are ignored.
                if (null == result) {
                    // Build the URI and store the new value.
                    result = cachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("campaigns")
                            .build();
                }
            }
        }
        // The local copy is returned so the volatile field is not read a second time.
        return result;
    }

    /**
     * Create a {@link android.content.ContentValues} from an {@link com.meldelia.levelup.core.model.campaign.Campaign}.
     * @param campaign campaign to use.
     * @return content values
     */
    public static ContentValues toContentValues(final Campaign campaign) {
        // 16 is only an initial capacity and not a limit; 15 direct puts plus "value_amount" make
        // 16 keys.
        final ContentValues values = new ContentValues(16);
        values.put("applies_to_all_merchants", campaign.isAppliesToAllMerchants());
        values.put("confirmation_html", campaign.getConfirmationHtml());
        values.put("id", campaign.getId());
        values.put("message_for_email_body", campaign.getMessageForEmailBody());
        values.put("message_for_email_subject", campaign.getMessageForEmailSubject());
        values.put("message_for_facebook", campaign.getMessageForFacebook());
        // The key "message_for_email_twitter" holds the Twitter message; the column name must stay
        // as written to match the stored data.
        values.put("message_for_email_twitter", campaign.getMessageForTwitter());
        values.put("name", campaign.getName());
        values.put("offer_html", campaign.getOfferHtml());
        values.put("shareable", campaign.isShareable());
        values.put("share_url_email", campaign.getShareUrlEmail());
        values.put("share_url_facebook", campaign.getShareUrlFacebook());
        values.put("share_url_twitter", campaign.getShareUrlTwitter());
        values.put("sponsor", campaign.getSponsor());
        values.put("type", campaign.getType());

        // A null value is stored as a null in the column instead of leaving the key out.
        ProviderValuesUtils.putMonetaryValue(values, "value_amount",
                campaign.getValue());
        return values;
    }
}
