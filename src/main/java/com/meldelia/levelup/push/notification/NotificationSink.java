/*
 * Accepts a built Notification to post, leaving how it is shown to the implementation.
 */
package com.meldelia.levelup.push.notification;

import android.app.Notification;

public interface NotificationSink {
    void notify(final Notification notification);
}
