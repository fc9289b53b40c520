/*
 * Handles incoming GCM messages. Messages carrying a uuid, an invite or a permissions request open
 * their activity directly when the user is logged in and the app answers the foreground check.
 * Every other case falls through to a status bar notification, which needs the notifications
 * preference and a message text. buildIntent picks the target activity for both paths, and the
 * notification goes through a NotificationSink from sinkFactory when one is set. Order ahead
 * refund notices can be suppressed by a boolean resource.
 */
package com.meldelia.levelup.push.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.push.R;
import com.meldelia.levelup.push.notification.NotificationSink;
import com.meldelia.levelup.push.notification.NotificationSinkFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * GCM listener that opens the matching activity for a push message when the user is logged in and
 * the app is in the foreground, and otherwise posts a status bar notification.
 */
public final class LevelUpGcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    /**
     * Read once per notification. When it is null, a default NotificationSinkFactory is built, so
     * posts go to NotificationManagerCompat.
     */
    static volatile NotificationSinkFactory sinkFactory;

    /**
     * Intent attached to the most recent notification this service posted.
     */
    volatile Intent lastIntent;

    /**
     * Whether the app is in the foreground.
     *
     * @return whether the app is in the foreground
     */
    private boolean isAppInForeground() {
        // ForegroundChecker sends its broadcast in run, and the latch opens when its result
        // receiver fires.
        final CountDownLatch latch = new CountDownLatch(1);
        final ForegroundChecker checker =
                new ForegroundChecker(getApplicationContext(), latch);

        checker.run();

        try {
            // The wait is capped at 5 seconds. If no result came, inForeground is still false and
            // the message falls through to a notification.
            latch.await(5000, TimeUnit.MILLISECONDS);
            return checker.inForeground;
        } catch (InterruptedException e) {
            // An interrupt counts as not in foreground, so the caller falls back to notifying.
            return false;
        }
    }

    /**
     * Returns true if the user is logged in.
     *
     * @return true if the user is logged in
     */
    private boolean isUserLoggedIn() {
        // Marks this content provider query for StrictMode's slow-call detection.
        StrictMode.noteSlowCall("User is-logged-in check");

        Cursor cursor = null;
        try {
            // Queries the access token provider for a count column. Logged in means the first
            // row's count is non-zero, and an empty cursor means logged out.
            cursor = getContentResolver().query(AccessTokenProvider.getContentUri(this), new String[] {
                    BaseColumns._COUNT
            }, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                return cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._COUNT)) != 0;
            } else {
                return false;
            }
        } finally {
            // Closed in finally so the cursor is released on every return path.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        // A missing state key gives null, so equals is false and the message continues.
        if ("refunded_by_order_ahead".equals(data.get("state"))) {
            final boolean ignore = getResources()
                    .getBoolean(R.bool.levelup_ignore_refunded_by_order_ahead_notifications);

            if (ignore) {
                return;
            }
        }

        // The key checks come first, and && puts the provider query before the broadcast, so the
        // up-to-5-second wait happens only for these kinds and only when logged in.
        if (data.containsKey("uuid") || isInvite(data) || data.containsKey("permissions_request_id")) {
            if (isUserLoggedIn() && isAppInForeground()) {
                final Intent intent = buildIntent(data);
                startActivity(intent);
                return;
            }
        }

        // Only post a notification when notifications are enabled.
        if (!PreferenceStorage.getBoolean(this,
                "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle")) {
            return;
        }

        final String message = data.getString("message");

        // Without message text nothing is posted, including deep-link kinds that failed the login
        // or foreground check.
        if (message != null) {
            final NotificationSinkFactory factory = sinkFactory;
            final NotificationSink sink = (factory != null) ? factory.create(this) :
                    new NotificationSinkFactory().create(this);

            final NotificationCompat.Builder builder;

            // Android O and later need a channel id, taken from resources; older versions use the
            // channel-less constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final String channelId = getString(R.string.levelup_notification_channel_default_id);
                builder = new NotificationCompat.Builder(this, channelId);
            } else {
                builder = new NotificationCompat.Builder(this);
            }

            builder.setSmallIcon(R.drawable.levelup_ic_stat_notify)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true).setWhen(System.currentTimeMillis());

            // Uses the default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);

            final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(message);

            builder.setStyle(bigTextStyle).setTicker(message);

            final Intent intent = buildIntent(data);

            // Recorded before posting, so it holds the intent of the latest notification.
            lastIntent = intent;

            // addNextIntentWithParentStack puts the activity's declared parent chain beneath it,
            // so Back from the opened screen goes to its parent.
            final TaskStackBuilder taskStackBuilder =
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(intent);

            // The back stack starts fresh in a new task.
            builder.setContentIntent(
                    taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

            // The notification is built here and handed to the sink chosen above.
            sink.notify(builder.build());
        }
    }

    /**
     * Chooses the target by priority: uuid first, then permissions_request_id, then invite, else
     * the default activity. For example, data with both uuid and invite=true opens the receipt
     * activity with the order UUID extra. The activity class name comes from a string resource,
     * resolved within this package. NEW_TASK is needed to start an activity from a service, and
     * CLEAR_TOP clears the activities above an existing instance of the target.
     */
    private Intent buildIntent(final Bundle data) {
        final int activityResId;
        final Intent intent = new Intent();

        if (data.containsKey("uuid")) {
            activityResId = R.string.levelup_activity_push_receipt;
            intent.putExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID",
                    data.getString("uuid"));
        } else {
            if (data.containsKey("permissions_request_id")) {
                activityResId = R.string.levelup_activity_push_permissions_request;
                intent.putExtra("com.meldelia.levelup.ui.activity.PermissionsRequestActivity.permissionsRequestId",
                        data.getString("permissions_request_id"));
            } else if (isInvite(data)) {
                activityResId = R.string.levelup_activity_push_refer_a_friend;
            } else {
                activityResId = R.string.levelup_activity_push_default;
            }
        }

        final ComponentName component = new ComponentName(this, getString(activityResId));

        intent.setComponent(component);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Boolean.valueOf is true only for the text true, in any case. A missing or other value, such
     * as yes, gives false.
     */
    private static boolean isInvite(Bundle data) {
        return Boolean.valueOf(data.getString("invite"));
    }

}
