package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.storage.provider.CampaignDetailsProvider;

/**
 * Creates campaign details models from the JSON stored in the campaign details table.
 *
 * @param <T> the model type.
 */
public final class CampaignDetailsCursorFactory<T> extends AbstractCursorModelFactory<T> {

    @NonNull
    private final GsonModelFactory<T> mFactory;

    /**
     * @param context the context.
     * @param factory the factory that reads the stored JSON.
     */
    public CampaignDetailsCursorFactory(@NonNull final Context context,
            @NonNull final GsonModelFactory<T> factory) {
        super(context, CampaignDetailsProvider.getContentUri(context));
        mFactory = factory;
    }

    @NonNull
    @Override
    protected T createFrom(@NonNull final Cursor cursor) {
        return mFactory.from(CursorUtils.getString(cursor, "details"));
    }
}
