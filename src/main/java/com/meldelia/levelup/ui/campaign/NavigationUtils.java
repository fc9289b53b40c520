package com.meldelia.levelup.ui.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.meldelia.levelup.ui.R;

/**
 * Helper methods for starting activities.
 */
public final class NavigationUtils {

    /**
     * Start an {@link Activity} with a synthesized Back Stack if the desired Activity is a
     * descendant of an existing Activity.
     *
     * @param rootActivity The top-most visible {@link Activity} that is an ancestor of the
     *        {@link Activity} being launched.
     * @param intent Intent of the {@link Activity} to start.
     */
    public static void navigate(final Activity rootActivity, final Intent intent) {
        TaskStackBuilder.create(rootActivity)
                .addNextIntentWithParentStack(intent)
                .startActivities((Bundle) null);
    }

    /**
     * Fires an {@link Intent} to logout (see: {@link R.string#levelup_activity_logout}),
     * with a message.
     *
     * @param activity Activity to start messaging from.
     * @param messageResId Resource id of the message to be displayed in the toast for the login
     *        screen.
     */
    public static void logoutWithMessage(final Activity activity, final int messageResId) {
        // The toast uses the application context, so it is not tied to this activity.
        Toast.makeText(activity.getApplicationContext(), activity.getString(messageResId),
                Toast.LENGTH_LONG).show();
        // The logout target comes from a string resource, either a component name or a Uri, as
        // handled by ActivityIntents.
        activity.startActivity(ActivityIntents.createIntentFromResource(activity,
                R.string.levelup_activity_logout));
    }
}
