/*
 * Builds a Reward from the current row of a cursor over the reward columns' content URI. Tags
 * stored as one comma-joined string are split into a list, and custom attributes are deserialized
 * from a BLOB.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.storage.provider.RewardColumns;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Creates {@link Reward}s from rows of the RewardColumns table.
 */
public final class RewardCursorFactory extends AbstractCursorModelFactory<Reward> {

    /**
     * @param context the context.
     */
    public RewardCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that RewardColumns gives for this context.
        super(context, RewardColumns.getContentUri(context));
    }

    @NonNull
    @Override
    protected Reward createFrom(@NonNull final Cursor cursor) {
        // Tags are held as a single comma-separated string and split further down.
        final String tags = CursorUtils.optString(cursor, "tags");
        // "a,b" gives [a, b]. Null or empty gives an empty list, which avoids the [""] that
        // "".split(",") would return. Arrays.asList gives a fixed-size list, so callers cannot add
        // to it. custom_attributes is cast without a check and is null when missing or NULL. The
        // null arguments are not read from the row. The boolean columns must be in the projection.
        return new Reward(CursorUtils.optString(cursor, "id"),
                CursorUtils.optString(cursor, "title"),
                CursorUtils.optString(cursor, "description"),
                null,
                CursorUtils.optString(cursor, "created_at"),
                CursorUtils.optString(cursor, "expires_at"),
                CursorUtils.optLongNullable(cursor, "source_campaign_id"),
                null != tags && !tags.isEmpty() ? Arrays.asList(tags.split(",")) : Collections.<String>emptyList(),
                (Map<String, String>) CursorUtils.getSerializable(cursor, "custom_attributes"),
                CursorUtils.getBoolean(cursor, "pausable"),
                CursorUtils.getBoolean(cursor, "paused"),
                CursorUtils.getBoolean(cursor, "transferable"),
                CursorUtils.getBoolean(cursor, "transfer_required"),
                CursorUtils.getBoolean(cursor, "usable"),
                CursorUtils.getBoolean(cursor, "usable_as_credit"),
                CursorUtils.getBoolean(cursor, "usable_now"),
                CursorUtils.optMonetaryValue(cursor, "value_remaining_amount"),
                null,
                null,
                null);
    }
}
