package com.meldelia.levelup.core.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache of URLs to request, kept for the lifetime of the process, e.g. the URL of the next page
 * of a list while a screen pages through it.
 */
public final class RequestSession {

    /**
     * The URLs, by key; shared by all sessions.
     */
    @NonNull
    private static final Map<String, Uri> URIS = new HashMap<>();

    /**
     * @param context the context.
     */
    public RequestSession(@NonNull final Context context) {
        // The cache is process-wide; the context is not needed.
    }

    /**
     * @param key the key.
     * @return the URL stored under {@code key}, or {@code null}.
     */
    @Nullable
    public Uri getUri(@NonNull final String key) {
        synchronized (URIS) {
            return URIS.get(key);
        }
    }

    /**
     * @param key the key.
     * @param uri the URL to store under {@code key}, or {@code null} to remove it.
     */
    public void putUri(@NonNull final String key, @Nullable final Uri uri) {
        synchronized (URIS) {
            if (null == uri) {
                URIS.remove(key);
            } else {
                URIS.put(key, uri);
            }
        }
    }
}
