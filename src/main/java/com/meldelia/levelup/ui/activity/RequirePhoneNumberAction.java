/*
 * Reacts to an emission from the phone-number check in BaseNavigationActivity.onResume by opening
 * the require-phone-number screen and finishing the current activity; the emitted value is
 * ignored.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/** Start the require-phone-number screen in a new task and finish the activity. */
final class RequirePhoneNumberAction implements rx.functions.Action1 {

    private final BaseNavigationActivity activity;

    RequirePhoneNumberAction(final BaseNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(final Object users) {
        final Intent intent = ActivityIntents.createIntentFromResource(
                activity.getApplicationContext(),
                R.string.levelup_activity_require_phone_number);
        // Clearing the task removes the existing back stack, so Back cannot return to the screens
        // left behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
