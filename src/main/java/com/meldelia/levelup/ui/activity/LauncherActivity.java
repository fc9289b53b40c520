package com.meldelia.levelup.ui.activity;

import android.content.Intent;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * An empty activity that redirects to our real one.
 */
public final class LauncherActivity extends RedirectActivity {

    @Override
    protected final Intent getRedirectIntent() {
        // The target activity is named by the levelup_activity_main string resource.
        return ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_main);
    }
}
