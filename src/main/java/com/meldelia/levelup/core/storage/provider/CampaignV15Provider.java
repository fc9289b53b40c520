package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.CampaignV15;

/**
 * {@link AppUris#CAMPAIGN_V15}
 */
public final class CampaignV15Provider implements BaseColumns {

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
     * Retrieve the CUSTOM content {@link Uri} used to interact with {@link com.meldelia.levelup.core.storage.provider.CampaignV15Provider}.
     *
     * @param context client {@link android.content.Context}.
     * @return content {@link android.net.Uri}.
     */
    public static Uri getContentUri(final Context context) {
        // Use a volatile variable during double-check locking to ensure
        // that multiple threads see updates atomically. Since Uri is
        // immutable, instances are effectively final once constructed.
        Uri result = cachedUri;
        // A lock-free read of the volatile field; the lock is taken only while the cache is empty.
        if (null == result) {
            synchronized (uriLock) {
                // This second read under the lock stops two threads from each building and storing
                // a URI.
                result = cachedUri;
                if (null == result) {
                    // Build the URI and store the new value.
                    result = cachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("campaigns_v15")
                            .build();
                }
            }
        }
        return result;
    }

    /**
     * @param campaign object to use
     * @return content values
     */
    public static ContentValues toContentValues(final CampaignV15 campaign) {
        // 16 direct puts plus "value_amount" make 17 entries, so the map does not grow.
        final int arbitraryInitialSize = 17;
        final ContentValues values = new ContentValues(arbitraryInitialSize);
        values.put("applies_to_all_merchants", campaign.isAppliesToAllMerchants());
        values.put("campaign_type", campaign.getCampaignType());
        values.put("confirmation_html", campaign.getConfirmationHtml());
        values.put("id", campaign.getId());
        values.put("message_for_email_body", campaign.getMessageForEmailBody());
        values.put("message_for_email_subject",
                campaign.getMessageForEmailSubject());
        values.put("message_for_facebook", campaign.getMessageForFacebook());
        // This column is named "message_for_email_twitter" but holds the Twitter message, the same
        // key as in CampaignProvider.
        values.put("message_for_email_twitter", campaign.getMessageForTwitter());
        values.put("name", campaign.getName());
        values.put("offer_html", campaign.getOfferHtml());
        values.put("shareable", campaign.isShareable());
        values.put("share_url_email", campaign.getShareUrlEmail());
        values.put("share_url_facebook", campaign.getShareUrlFacebook());
        values.put("share_url_twitter", campaign.getShareUrlTwitter());
        values.put("sponsor", campaign.getSponsor());
        values.put("steps", campaign.getSteps());

        // A null amount is written as a null in the column.
        ProviderValuesUtils.putMonetaryValue(values, "value_amount",
                campaign.getValueAmount());
        return values;
    }
}
