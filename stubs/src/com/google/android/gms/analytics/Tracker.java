// Stand-in for Google Analytics (com.google.android.gms.analytics.Tracker): the SDK is not
// available here. Sent hits are kept in memory; nothing is sent over the network.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one tracking id; the hits are kept in {@link #getHits()}.
 */
public class Tracker {

    /**
     * The analytics instance that made this tracker.
     */
    @NonNull
    private final GoogleAnalytics analytics;

    /**
     * Parameters set on the tracker, added to each hit.
     */
    private final Map<String, String> params = new HashMap<>();

    /**
     * The hits sent, in order.
     */
    private final List<Map<String, String>> hits = new ArrayList<>();

    /**
     * Whether a screen view hit is sent when an activity starts.
     */
    private boolean autoActivityTracking;

    /**
     * The handler that was the default before exception reporting was enabled, or null when it is
     * not enabled.
     */
    @Nullable
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * @param analytics the analytics instance.
     * @param trackingId the tracking id.
     */
    Tracker(@NonNull final GoogleAnalytics analytics, @NonNull final String trackingId) {
        this.analytics = analytics;
        params.put("&tid", trackingId);
    }

    /**
     * @param key the parameter name.
     * @param value the value, or null to remove it.
     */
    public synchronized void set(@NonNull final String key, @Nullable final String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /**
     * @param key the parameter name.
     * @return its value, or null.
     */
    @Nullable
    public synchronized String get(@NonNull final String key) {
        return params.get(key);
    }

    /**
     * Keeps the hit, with the tracker's parameters, in memory.
     *
     * @param hit the hit parameters, as built by {@link HitBuilders}.
     */
    public synchronized void send(@NonNull final Map<String, String> hit) {
        final Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        hits.add(sent);
    }

    /**
     * @return the hits sent so far.
     */
    @NonNull
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }

    /**
     * @param enabled whether a screen view is sent when an activity starts.
     */
    public void enableAutoActivityTracking(final boolean enabled) {
        autoActivityTracking = enabled;
        if (enabled && analytics.getContext() instanceof Application) {
            analytics.enableAutoActivityReports((Application) analytics.getContext());
        }
    }

    /**
     * @param enable whether uncaught exceptions are sent as exception hits.
     */
    public synchronized void enableExceptionReporting(final boolean enable) {
        if ((previousHandler != null) == enable) {
            return;
        }
        if (enable) {
            final Thread.UncaughtExceptionHandler previous =
                    Thread.getDefaultUncaughtExceptionHandler();
            previousHandler = previous;
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                final Map<String, String> hit = new HashMap<>();
                hit.put("&t", "exception");
                hit.put("&exd", String.valueOf(throwable));
                hit.put("&exf", "1");
                send(hit);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        } else {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            previousHandler = null;
        }
    }

    /**
     * Sends a screen view for the activity when automatic activity tracking is on.
     *
     * @param activity the activity that started.
     */
    void onActivityStarted(@NonNull final Activity activity) {
        if (autoActivityTracking) {
            final Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            hit.put("&cd", activity.getClass().getCanonicalName());
            send(hit);
        }
    }
}
