package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.factory.cursor.CampaignV15CursorFactory;
import com.meldelia.levelup.core.storage.provider.CampaignV15Provider;
import com.meldelia.levelup.core.util.FormatUtils;

/**
 * Loader that retrieves a campaign by global id.
 */
public final class CampaignLoader extends BaseCursorLoader {

    /**
     * @param context an instance of {@link Context}.
     * @param campaignId the campaign id.
     */
    public CampaignLoader(final Context context, final long campaignId) {
        // Matches on the id column of the V15 provider with a bound argument. No matching row
        // yields null, since emptyResult is not overridden.
        super(context, CampaignV15Provider.getContentUri(context), FormatUtils.format("%s = ?",
                "id"),
                new String[] { Long.toString(campaignId) }, null);
    }

    @Override
    protected CampaignV15 convertCursor(final Cursor cursor) {
        final CampaignV15CursorFactory factory = new CampaignV15CursorFactory(getContext());
        return factory.from(cursor);
    }
}
