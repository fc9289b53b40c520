// Stand-in for the Facebook SDK core (com.facebook.appevents.AppEventsLogger): the SDK is not
// available here. Logged events are kept in memory; nothing is sent over the network.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logs app events.
 */
public class AppEventsLogger {

    /**
     * The events logged, in order, each as its name and parameters.
     */
    private final List<Bundle> events = new ArrayList<>();

    /**
     * @param context a context.
     */
    private AppEventsLogger(@NonNull final Context context) {
    }

    /**
     * @param context a context.
     * @return a new logger.
     */
    @NonNull
    public static AppEventsLogger newLogger(@NonNull final Context context) {
        return new AppEventsLogger(context);
    }

    /**
     * @param eventName the event name.
     * @param parameters the event parameters, or null.
     */
    public synchronized void logEvent(@NonNull final String eventName,
            @Nullable final Bundle parameters) {
        final Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", eventName);
        events.add(event);
    }

    /**
     * @return the events logged so far; each has its name under "_eventName".
     */
    @NonNull
    public synchronized List<Bundle> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
