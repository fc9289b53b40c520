package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;
import com.meldelia.levelup.core.storage.provider.CampaignDetailsProvider;
import com.meldelia.levelup.core.util.FormatUtils;

import java.lang.reflect.Field;

/**
 * Loads the cached representation of a campaign (the JSON stored by campaign_id and
 * representation_type in {@link CampaignDetailsProvider}) and parses it into {@code T}. The
 * representation type is the {@code REPRESENTATION_KEY} constant of the representation class.
 *
 * @param <T> the representation class.
 */
public final class CampaignRepresentationLoader<T> extends BaseCursorLoader<T> {

    @NonNull
    private final Class<T> representationClass;

    /**
     * @param context an instance of {@link Context}.
     * @param representationClass the representation class, which declares a static
     * {@code REPRESENTATION_KEY}.
     * @param campaignId the campaign id.
     */
    public CampaignRepresentationLoader(@NonNull final Context context,
            @NonNull final Class<T> representationClass, final long campaignId) {
        super(context, CampaignDetailsProvider.getContentUri(context),
                FormatUtils.format("%s = ? AND %s = ?", "campaign_id", "representation_type"),
                new String[] { Long.toString(campaignId), representationKey(representationClass) },
                null);
        this.representationClass = representationClass;
    }

    @Override
    @Nullable
    protected T convertCursor(@NonNull final Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return null;
        }
        final String details = cursor.getString(cursor.getColumnIndexOrThrow("details"));
        if (null == details) {
            return null;
        }
        // The API sends a representation wrapped as {"campaign": {...}}; cached bodies may be
        // either form.
        JsonElement json = JsonParser.parseString(details);
        if (json.isJsonObject() && json.getAsJsonObject().has("campaign")) {
            json = json.getAsJsonObject().get("campaign");
        }
        return ApiGsonBuilder.createBaseGson().create().fromJson(json, representationClass);
    }

    /**
     * @param representationClass a representation class.
     * @return the value of its static {@code REPRESENTATION_KEY}.
     */
    @NonNull
    private static String representationKey(@NonNull final Class<?> representationClass) {
        try {
            final Field field = representationClass.getDeclaredField("REPRESENTATION_KEY");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException(representationClass.getName()
                    + " declares no REPRESENTATION_KEY", e);
        }
    }
}
