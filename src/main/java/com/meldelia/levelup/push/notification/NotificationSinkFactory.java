/*
 * Builds a NotificationSink that posts through NotificationManagerCompat for the given context.
 */
package com.meldelia.levelup.push.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public final class NotificationSinkFactory {
    public NotificationSink create(final Context context) {
        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        return new NotificationSink() {
            @Override
            public void notify(final Notification notification) {
                // Every post uses id 0 and no tag, so each new notification replaces the one
                // before it instead of stacking.
                notificationManager.notify(0, notification);
            }
        };
    }
}
