package com.meldelia.levelup.ui.application;

import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * An interface providing access to analytics specific properties.
 */
public interface AnalyticsProvider {
    /**
     * @return {@link GoogleAnalytics} instance for the application.
     */
    @NonNull
    GoogleAnalytics getGoogleAnalytics();

    /**
     * @return {@link Tracker} instance for the application.
     */
    @NonNull
    Tracker getAnalyticsTracker();
}
