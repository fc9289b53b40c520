/*
 * Builds a User from the current row of a cursor over the user columns' content URI. Gender is
 * converted to an enum and custom attributes are deserialized from a BLOB. The remaining columns
 * map straight through CursorUtils.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.storage.provider.UserColumns;

import java.util.Locale;
import java.util.Map;

/**
 * Creates {@link User}s from rows of the UserColumns table.
 */
public final class UserCursorFactory extends AbstractCursorModelFactory<User> {

    /**
     * @param context the context.
     */
    public UserCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that UserColumns gives for this context.
        super(context, UserColumns.getContentUri(context));
    }

    @NonNull
    @Override
    protected User createFrom(@NonNull final Cursor cursor) {
        // Gender may be stored in any letter case and is upper-cased before the enum lookup.
        final String gender = CursorUtils.optString(cursor, "gender");
        // Locale.US keeps upper-casing free of locale rules such as the Turkish dotted i. For
        // example, "abc" always becomes "ABC". An unknown name throws IllegalArgumentException.
        // custom_attributes is cast without a check. id, the two flags and the two counts must be
        // in the projection.
        return new User(CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "email"),
                CursorUtils.optString(cursor, "first_name"),
                CursorUtils.optString(cursor, "last_name"),
                CursorUtils.optString(cursor, "phone"),
                CursorUtils.optString(cursor, "born_at"),
                null != gender ? User.Gender.valueOf(gender.toUpperCase(Locale.US)) : null,
                CursorUtils.optString(cursor, "custom_gender"),
                (Map<String, String>) CursorUtils.getSerializable(cursor, "custom_attributes"),
                CursorUtils.getBoolean(cursor, "connected_to_facebook"),
                CursorUtils.getBoolean(cursor, "debit_card_only"),
                CursorUtils.getInt(cursor, "merchants_visited_count"),
                CursorUtils.getInt(cursor, "order_count"),
                CursorUtils.optString(cursor, "terms_accepted_at"),
                CursorUtils.optMonetaryValue(cursor, "global_credit_amount"),
                CursorUtils.optMonetaryValue(cursor, "total_savings_amount"));
    }
}
