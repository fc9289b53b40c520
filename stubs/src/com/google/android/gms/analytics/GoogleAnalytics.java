// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): the SDK is not
// available here. Trackers keep their hits in memory; nothing is sent over the network.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the trackers of the application and the activity start/stop reports.
 */
public final class GoogleAnalytics {

    /**
     * The single instance, made on the first {@link #getInstance(Context)}.
     */
    private static GoogleAnalytics instance;

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * The trackers made by {@link #newTracker(String)}.
     */
    private final List<Tracker> trackers = new ArrayList<>();

    /**
     * Activities reported started and not yet stopped.
     */
    private final List<Activity> startedActivities = new ArrayList<>();

    /**
     * Whether hits are only checked and not sent.
     */
    private boolean dryRun;

    /**
     * Whether activity reports are made automatically for the application.
     */
    private boolean autoActivityReports;

    /**
     * @param context the context.
     */
    private GoogleAnalytics(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @param context a context.
     * @return the instance for the application.
     */
    @NonNull
    public static synchronized GoogleAnalytics getInstance(@NonNull final Context context) {
        if (instance == null) {
            final Context applicationContext = context.getApplicationContext();
            instance = new GoogleAnalytics(applicationContext != null ? applicationContext : context);
        }
        return instance;
    }

    /**
     * @param trackingId the property's tracking id.
     * @return a new tracker for that id.
     */
    @NonNull
    public synchronized Tracker newTracker(@NonNull final String trackingId) {
        final Tracker tracker = new Tracker(this, trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * @param dryRun whether hits are only checked and not sent.
     */
    public void setDryRun(final boolean dryRun) {
        this.dryRun = dryRun;
    }

    /**
     * @return whether hits are only checked and not sent.
     */
    public boolean isDryRunEnabled() {
        return dryRun;
    }

    /**
     * Reports the activities of the application automatically.
     *
     * @param application the application.
     */
    public void enableAutoActivityReports(@NonNull final Application application) {
        autoActivityReports = true;
    }

    /**
     * @return whether {@link #enableAutoActivityReports(Application)} was called.
     */
    public boolean isAutoActivityReportsEnabled() {
        return autoActivityReports;
    }

    /**
     * @param activity the activity that started.
     */
    public synchronized void reportActivityStart(@NonNull final Activity activity) {
        startedActivities.add(activity);
        for (final Tracker tracker : trackers) {
            tracker.onActivityStarted(activity);
        }
    }

    /**
     * @param activity the activity that stopped.
     */
    public synchronized void reportActivityStop(@NonNull final Activity activity) {
        startedActivities.remove(activity);
    }

    /**
     * @return the activities reported started and not yet stopped.
     */
    @NonNull
    public synchronized List<Activity> getStartedActivities() {
        return Collections.unmodifiableList(new ArrayList<>(startedActivities));
    }

    /**
     * @return the application context.
     */
    @NonNull
    public Context getContext() {
        return context;
    }
}
