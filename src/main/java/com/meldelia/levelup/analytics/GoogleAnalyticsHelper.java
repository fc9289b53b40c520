package com.meldelia.levelup.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.meldelia.levelup.resources.ResourceIds;
import com.meldelia.levelup.ui.application.AnalyticsProvider;

/**
 * Implements common Analytics helpers.
 */
public final class GoogleAnalyticsHelper {

    /**
     * Prepare a {@link Tracker} with the proper tracking id.
     *
     * @param context used to get the tracking id
     * @param ga the GoogleAnalytics instance to base this on.
     * @return the instantiated tracker
     */
    @NonNull
    public static Tracker initTracker(@NonNull final Context context,
            @NonNull final GoogleAnalytics ga) {
        // The tracking id comes from resources, so each build or flavor can carry its own id
        // without code changes.
        final Tracker tracker =
                ga.newTracker(context.getString(ResourceIds.StringIds.ga_trackingId));

        // Register the tracker's activity listener with Google Analytics.
        tracker.enableAutoActivityTracking(true);

        // Restore the previous uncaught exception handler.
        tracker.enableExceptionReporting(false);
        return tracker;
    }

    /**
     * Send an event to GA.
     *
     * @param context context to derive the {@code Tracker} from
     * @param analyticsEventCategoryId the event category id.
     * @param analyticsEventActionId the event action.
     */
    public static void sendEvent(@NonNull final Context context,
            @StringRes final int analyticsEventCategoryId,
            @NonNull final String analyticsEventActionId) {
        // Resolves only the category from resources; the action is passed through as given, with
        // no label and no value.
        sendEvent(context, context.getString(analyticsEventCategoryId), analyticsEventActionId, null, null);
    }

    /**
     * Send an event to GA.
     *
     * @param context context to derive the {@code Tracker} from
     * @param analyticsEventCategoryId the event category.
     * @param analyticsEventActionId the event action.
     * @param analyticsEventLabelId the event label.
     */
    private static void sendEvent(@NonNull final Context context,
            @NonNull final String analyticsEventCategoryId,
            @NonNull final String analyticsEventActionId,
            @Nullable final String analyticsEventLabelId) {
        // Adds a null value so all overloads end in the five-argument method.
        sendEvent(context, analyticsEventCategoryId, analyticsEventActionId, analyticsEventLabelId, null);
    }

    /**
     * Send an event to GA.
     *
     * @param context context to derive the {@code Tracker} from
     * @param analyticsEventCategoryId the event category id.
     * @param analyticsEventActionId the event action id.
     * @param analyticsEventLabelId the event label id.
     */
    public static void sendEvent(@NonNull final Context context,
            @StringRes final int analyticsEventCategoryId,
            @StringRes final int analyticsEventActionId,
            @StringRes final int analyticsEventLabelId) {
        // All three ids are resolved with getString, so each must name an existing string resource
        // or the lookup throws.
        sendEvent(
                context,
                context.getString(analyticsEventCategoryId),
                context.getString(analyticsEventActionId),
                context.getString(analyticsEventLabelId));
    }

    /**
     * Send an event to GA.
     *
     * @param context context to derive the {@code Tracker} from
     * @param analyticsEventCategoryId the event category id.
     * @param analyticsEventActionId the event action.
     * @param analyticsEventLabelId the event label.
     */
    public static void sendEvent(@NonNull final Context context,
            @StringRes final int analyticsEventCategoryId,
            @NonNull final String analyticsEventActionId,
            @Nullable final String analyticsEventLabelId) {
        sendEvent(context, context.getString(analyticsEventCategoryId), analyticsEventActionId,
                analyticsEventLabelId);
    }

    /**
     * Send an event to GA.
     *
     * @param context context to derive the {@code Tracker} from
     * @param analyticsEventCategoryId the event category id.
     * @param analyticsEventActionId the event action id.
     * @param analyticsEventLabelId the event label.
     */
    public static void sendEvent(@NonNull final Context context,
            @StringRes final int analyticsEventCategoryId,
            @StringRes final int analyticsEventActionId,
            @Nullable final String analyticsEventLabelId) {
        sendEvent(
                context,
                context.getString(analyticsEventCategoryId),
                context.getString(analyticsEventActionId),
                analyticsEventLabelId);
    }

    /**
     * Send an event to GA.
     *
     * @param context context to derive the {@code Tracker} from
     * @param analyticsEventCategoryId the event category.
     * @param analyticsEventActionId the event action.
     * @param analyticsEventLabelId the event label.
     * @param analyticsEventValue Numeric analytics event value
     */
    public static void sendEvent(@NonNull final Context context,
            @NonNull final String analyticsEventCategoryId,
            @NonNull final String analyticsEventActionId,
            @Nullable final String analyticsEventLabelId,
            @Nullable final Long analyticsEventValue) {
        // The label may be null and is passed to the builder unchanged.
        final HitBuilders.EventBuilder hitBuilder =
                new HitBuilders.EventBuilder(analyticsEventCategoryId,
                        analyticsEventActionId).setLabel(analyticsEventLabelId);

        // A numeric value is attached only when given, so events without one carry no value field.
        if (null != analyticsEventValue) {
            hitBuilder.setValue(analyticsEventValue);
        }

        ((AnalyticsProvider) context.getApplicationContext()).getAnalyticsTracker()
                .send(hitBuilder.build());
    }
}
