package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.meldelia.levelup.core.net.RequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley image request implementation that sets the {@code User-Agent} and JPEG content headers.
 */
public final class LevelUpImageRequest extends ImageRequest {
    /**
     * A reference to an application {@link Context} object.
     */
    private final Context appContext;

    /**
     * Create a new instance.
     *
     * @param context an instance of {@link Context}.
     * @param url the URL of the image to be loaded by this request.
     * @param listener a listener for the {@link Bitmap} response.
     * @param maxWidth the maximum width passed to the superclass.
     * @param maxHeight the maximum height passed to the superclass.
     * @param scaleType a {@link ImageView.ScaleType} value.
     * @param decodeConfig a {@link Bitmap.Config}.
     * @param errorListener an error listener.
     */
    public LevelUpImageRequest(
            final Context context, final String url,
            final Response.Listener<Bitmap> listener,
            final int maxWidth, final int maxHeight,
            final ImageView.ScaleType scaleType,
            final Bitmap.Config decodeConfig,
            final Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig,
                errorListener);
        // Only the application context is kept, so a pending request does not hold an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Builds a new map on each call. Every image request sends the app's User-Agent and declares
     * image/jpeg for both Accept and Content-Type.
     */
    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent",
                RequestUtils.getUserAgent(appContext));
        headers.put("Accept",
                "image/jpeg");
        headers.put("Content-Type",
                "image/jpeg");

        return headers;
    }
}
