package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * A wrapper to prepare instances of {@link LevelUpImageRequest}.
 */
public final class ImageLoaderWrapper extends ImageLoader {
    /**
     * The application context.
     */
    private final Context appContext;

    /**
     * Create a new instance.
     *
     * @param context an instance of {@link Context}.
     * @param queue the queue passed to the superclass.
     * @param imageCache the cache passed to the superclass.
     */
    public ImageLoaderWrapper(
            final Context context, final RequestQueue queue,
            final ImageLoader.ImageCache imageCache) {
        super(queue, imageCache);
        appContext = context.getApplicationContext();
    }

    /**
     * Every image is fetched as a LevelUpImageRequest, which adds the app's headers. RGB_565
     * decodes at two bytes per pixel with no alpha channel, so transparent areas are not kept.
     */
    @Override
    public final Request<Bitmap> makeImageRequest(final String requestUrl,
             final int maxWidth, final int maxHeight,
             final ImageView.ScaleType scaleType,
             final String cacheKey) {

        return new LevelUpImageRequest(appContext, requestUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap response) {
                        // Both callbacks report under the cacheKey the request was made with, so
                        // results reach the shared cache and waiting views under that key.
                        onGetImageSuccess(cacheKey, response);
                    }
                }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        onGetImageError(cacheKey, error);
                    }
                });
    }
}
