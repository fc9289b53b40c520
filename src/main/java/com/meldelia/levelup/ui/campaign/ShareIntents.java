package com.meldelia.levelup.ui.campaign;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.R;

import java.util.List;

/**
 * Defines sharing helper methods.
 */
public final class ShareIntents {

    /**
     * Open a dialog to share content through Email.
     *
     * @param context Context.
     * @param subject Default subject.
     * @param message Default message.
     */
    public static void shareByEmail(
            final Context context, final String subject, final String message) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // This MIME type narrows the resolved activities to ones that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // If no app can handle the intent or the start is refused, a toast is shown instead of
            // throwing.
            context.startActivity(emailIntent);
        } catch (final android.content.ActivityNotFoundException
                | java.lang.SecurityException exception) {
            Toast.makeText(context.getApplicationContext(),
                    R.string.levelup_global_application_is_not_available,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Post content to the Twitter app, if the app is installed on the device. Otherwise,
     * open the twitter website to compose a tweet. Failures to start the activity are ignored.
     *
     * @param context Context.
     * @param link Link to include in the Tweet.
     * @param text Text to include in the Tweet.
     */
    public static void shareViaTwitter(
            final Context context, final String link, final String text) {
        // Both resolution failures are swallowed, so the caller gets no signal that nothing
        // opened.
        try {
            final Intent twitterIntent = buildTwitterIntent(context, link, text);
            context.startActivity(twitterIntent);
        } catch (final SecurityException exception) {
            return;
        } catch (final ActivityNotFoundException exception) {
            return;
        }
    }

    /**
     * Helper method for finding if an activity exists and is enabled.
     *
     * @param context a valid {@link Context}.
     * @param componentName the fully qualified name of the activity.
     * @param intent the {@link Intent} that will be used to start the activity.
     * @return Returns the {@link Intent} if it will resolve, or {@code null} if it won't.
     */
    public static Intent findActivityIntent(
            final Context context, final String componentName, final Intent intent) {

        // Query for an activity that corresponds to the specified intent.
        final PackageManager packageManager = context.getPackageManager();
        // Throws AssertionError rather than returning null when the context has no package
        // manager.
        if (packageManager == null) {
            throw new AssertionError();
        }
        final List<ResolveInfo> resolveInfoList =
                packageManager.queryIntentActivities(intent, /* flags= */0);
        try {
            // Iterate through the list of activities (if any).
            for (final ResolveInfo resolveInfo : resolveInfoList) {

                // Get the activity info.
                final ActivityInfo activity = resolveInfo.activityInfo;

                // Make sure the activity matches.
                if ((null != activity)
                        && componentName.equals(activity.name)) {

                    // Get the application info.
                    final ApplicationInfo application = activity.applicationInfo;

                    // Start enabled. If the activity has a permission attached, it will be checked
                    // to validate that it is also granted to us.
                    boolean enabled = activity.enabled;
                    // Activities that declare a permission are usable only if this app's package
                    // holds that permission.
                    if (null != activity.permission) {
                        final PackageManager pm = context.getPackageManager();
                        enabled = enabled && (null != pm) &&
                                pm.checkPermission(
                                        activity.permission, context.getPackageName()) ==
                                        PackageManager.PERMISSION_GRANTED;
                    }

                    // The first matching activity decides the result. If it is disabled, lacks the
                    // permission, or has no application info, null is returned and later matches
                    // are not tried.
                    if (enabled && application != null) {
                        final ComponentName component = new ComponentName(application.packageName,
                                activity.name);

                        // Update the Intent with the component and necessary flags.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.setComponent(component);

                        return intent;
                    }

                    // Only the first matching activity is considered.
                    break;
                }
            }
        } catch (final ActivityNotFoundException exception) {
        }

        // No usable match.
        return null;
    }

    /**
     * Build an {@link Intent} for sharing content with Twitter.
     *
     * @param context The context for comparing intent resolve info.
     * @param link Link to include in the Tweet.
     * @param text Text to include in the Tweet.
     * @return Intent Social media intent.
     */
    private static Intent buildTwitterIntent(
            final Context context, final String link, final String text) {

        // The link is appended after the text with a space. A null link leaves only the text.
        final String tweet =
                link != null ? FormatUtils.format("%s %s", text, link) : text;

        Intent intent = new Intent(Intent.ACTION_SEND)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, tweet);
        // Returns null when the app activity is unavailable, which triggers the web fallback
        // below.
        intent = findActivityIntent(context, "com.twitter.android.PostActivity", intent);
        if (intent != null) {
            return intent;
        } else {
            return buildTwitterWebIntent(link, text);
        }
    }

    /**
     * Build an {@link Intent} to share content on the twitter website.
     *
     * @param link Link to share.
     * @param text Text to share.
     * @return Intent Social media intent.
     */
    private static Intent buildTwitterWebIntent(final String link, final String text) {
        final Uri.Builder uriBuilder =
                Uri.parse("https://twitter.com/intent/tweet").buildUpon();

        if (link != null) {
            // The url parameter is omitted when there is no link. appendQueryParameter encodes the
            // values.
            uriBuilder.appendQueryParameter("url", link);
        }
        uriBuilder.appendQueryParameter("text", text);
        uriBuilder.appendQueryParameter("related", "ExampleBrand");

        final Uri data = uriBuilder.build();

        return new Intent(Intent.ACTION_VIEW, data);
    }
}
