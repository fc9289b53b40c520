package com.meldelia.levelup.ui.application;

import android.support.annotation.NonNull;

import com.android.volley.RequestQueue;

/**
 * An interface providing access to network queue instances.
 */
public interface RequestQueueProvider {
    /**
     * @return {@link RequestQueue} instance for the application.
     */
    @NonNull
    RequestQueue getRequestQueue();
}
