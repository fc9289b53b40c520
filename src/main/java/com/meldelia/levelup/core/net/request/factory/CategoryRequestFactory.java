package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds category requests; they are sent without an access token.
 */
public class CategoryRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     */
    public CategoryRequestFactory(@NonNull final Context context) {
        super(context, null);
    }
}
