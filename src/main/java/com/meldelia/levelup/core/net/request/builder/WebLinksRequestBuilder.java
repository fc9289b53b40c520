package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for the web links of a location.
 */
public class WebLinksRequestBuilder extends AbstractRequestBuilder {

    /**
     * @param context the context.
     */
    public WebLinksRequestBuilder(@NonNull final Context context) {
        super(context, new RequestConfig());
    }
}
