package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.cursor.CampaignCursorFactory;
import com.meldelia.levelup.core.storage.provider.CampaignProvider;

import java.util.Locale;

/**
 * Loader that retrieves a campaign by global id.
 */
public final class CampaignLoader2 extends BaseCursorLoader {

    /**
     * @param context an instance of {@link Context}.
     * @param campaignId the campaign global identifier.
     */
    public CampaignLoader2(final Context context, final long campaignId) {
        // Matches the campaign whose id equals campaignId, passed as a bound argument. No matching
        // row yields null, since emptyResult is not overridden.
        super(context, CampaignProvider.getContentUri(context),
                String.format(Locale.US, "%s = ?", "id"), new String[] {
                    Long.toString(campaignId)
                }, null);
    }

    @Override
    protected Campaign convertCursor(final Cursor cursor) {
        final CampaignCursorFactory factory = new CampaignCursorFactory(getContext());
        return factory.from(cursor);
    }
}
