/*
 * Turns the current cursor row from the CampaignV15 provider's table into a CampaignV15. It
 * follows the same column mapping as the plain campaign factory, plus a "steps" text column, and
 * reads the type from "campaign_type". The content URI comes from CampaignV15Provider for the
 * given context.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.storage.provider.CampaignV15Provider;

/**
 * Creates {@link CampaignV15}s from rows of the CampaignV15Provider table.
 */
public final class CampaignV15CursorFactory extends AbstractCursorModelFactory<CampaignV15> {

    /**
     * @param context the context.
     */
    public CampaignV15CursorFactory(@NonNull final Context context) {
        super(context, CampaignV15Provider.getContentUri(context));
    }

    @NonNull
    @Override
    protected CampaignV15 createFrom(@NonNull final Cursor cursor) {
        // The seventeen values are passed by position to CampaignV15's constructor, so this order
        // must match its parameter list. "steps" sits between sponsor and value_amount, and it is
        // read as plain text through optString.
        return new CampaignV15(CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "name"),
                CursorUtils.optString(cursor, "campaign_type"),
                CursorUtils.getBoolean(cursor, "applies_to_all_merchants"),
                CursorUtils.optString(cursor, "confirmation_html"),
                CursorUtils.optString(cursor, "offer_html"),
                CursorUtils.getBoolean(cursor, "shareable"),
                CursorUtils.optString(cursor, "sponsor"),
                CursorUtils.optString(cursor, "steps"),
                CursorUtils.optMonetaryValue(cursor, "value_amount"),
                CursorUtils.optString(cursor, "message_for_email_body"),
                CursorUtils.optString(cursor, "message_for_email_subject"),
                CursorUtils.optString(cursor, "message_for_facebook"),
                CursorUtils.optString(cursor, "message_for_email_twitter"),
                CursorUtils.optString(cursor, "share_url_email"),
                CursorUtils.optString(cursor, "share_url_facebook"),
                CursorUtils.optString(cursor, "share_url_twitter"));
    }
}
