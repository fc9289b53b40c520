package com.meldelia.levelup.app.tracking;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.newrelic.agent.android.NewRelic;
import com.meldelia.levelup.resources.ResourceIds;
import com.meldelia.levelup.ui.application.AnalyticsProvider;

/**
 * An {@link AppCompatActivity} that provides integration with Google Analytics and New Relic,
 * so that overriding / implementing this class will give you those properties, assuming
 * that {@link AnalyticsProvider} is implemented by your subclass of {@link Application}.
 */
public abstract class TrackedActivity extends AppCompatActivity {

    /**
     * Get the tracker.
     *
     * @return the GoogleAnalytics instance.
     */
    private GoogleAnalytics getTracker() {
        // Fails hard rather than silently skipping tracking when the application does not provide
        // analytics.
        final Application application = getApplication();
        if (application instanceof AnalyticsProvider) {
            return ((AnalyticsProvider) application)
                    .getGoogleAnalytics();
        } else {
            throw new AssertionError(
                    "Release app must implement GoogleAnalyticsApplication.");
        }
    }

    @NonNull
    private String getNewRelicApiKey() {
        return getString(ResourceIds.StringIds.new_relic_api_key);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty key turns New Relic off for that build; the isStarted check keeps later
        // activities from starting it again.
        if (!NewRelic.isStarted() && getNewRelicApiKey().length() > 0) {
            NewRelic.withApplicationToken(getNewRelicApiKey())
                    .withDefaultInteractions(false)
                    .start(getApplication());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getTracker throws instead of returning null, so the null check only guards a null from
        // getGoogleAnalytics.
        final GoogleAnalytics tracker = getTracker();
        if (tracker != null) {
            tracker.reportActivityStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        final GoogleAnalytics tracker = getTracker();
        if (tracker != null) {
            tracker.reportActivityStop(this);
        }
    }
}
