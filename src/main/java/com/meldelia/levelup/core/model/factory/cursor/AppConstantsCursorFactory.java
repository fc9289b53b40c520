/*
 * Turns the current cursor row from the app constants table into an AppConstants, reading an id,
 * several text and deep-link columns, and two columns stored as serialized objects. The content
 * URI comes from AppConstantsColumns for the given context.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;

import java.util.Map;

/**
 * Creates {@link AppConstants}s from rows of the AppConstantsColumns table.
 */
public final class AppConstantsCursorFactory extends AbstractCursorModelFactory<AppConstants> {

    /**
     * @param context the context.
     */
    public AppConstantsCursorFactory(@NonNull final Context context) {
        super(context, AppConstantsColumns.getContentUri(context));
    }

    @NonNull
    @Override
    protected AppConstants createFrom(@NonNull final Cursor cursor) {
        // The eleven arguments are passed by position to AppConstants' constructor. merchant_ids
        // and custom_attributes come back from getSerializable and are cast here, so a stored
        // value that is not an int[] or a Map throws ClassCastException, while a null result
        // passes the cast unchanged.
        return new AppConstants(CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "name"),
                CursorUtils.optString(cursor, "description"),
                CursorUtils.optString(cursor, "image_url"),
                CursorUtils.optString(cursor, "menu_url"),
                CursorUtils.optString(cursor, "online_order_url"),
                CursorUtils.optString(cursor, "android_deeplink_prefix"),
                CursorUtils.optString(cursor, "ios_deeplink_prefix"),
                CursorUtils.optString(cursor, "windows_deeplink_prefix"),
                (int[]) CursorUtils.getSerializable(cursor, "merchant_ids"),
                (Map<String, String>) CursorUtils.getSerializable(cursor, "custom_attributes"));
    }
}
