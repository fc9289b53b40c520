/*
 * Turns the current cursor row from the campaign provider's table into a Campaign. The value is
 * read as a monetary amount, the two flags as booleans, and the rest as text. The content URI
 * comes from CampaignProvider for the given context.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.storage.provider.CampaignProvider;

/**
 * Creates {@link Campaign}s from rows of the CampaignProvider table.
 */
public final class CampaignCursorFactory extends AbstractCursorModelFactory<Campaign> {

    /**
     * @param context the context.
     */
    public CampaignCursorFactory(@NonNull final Context context) {
        super(context, CampaignProvider.getContentUri(context));
    }

    @NonNull
    @Override
    protected Campaign createFrom(@NonNull final Cursor cursor) {
        // The sixteen values are passed by position to Campaign's constructor, so this order must
        // match its parameter list. The campaign type is read from the "type" column, unlike the
        // V15 factory, which reads "campaign_type"; id, applies_to_all_merchants and shareable use
        // plain getters, and the other columns use the opt helpers.
        return new Campaign(CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "name"),
                CursorUtils.optString(cursor, "type"),
                CursorUtils.getBoolean(cursor, "applies_to_all_merchants"),
                CursorUtils.optString(cursor, "confirmation_html"),
                CursorUtils.optString(cursor, "offer_html"),
                CursorUtils.getBoolean(cursor, "shareable"),
                CursorUtils.optString(cursor, "sponsor"),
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
