package com.meldelia.levelup.ui.activity;

import android.content.Intent;

import com.meldelia.levelup.ui.Resources2;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * An empty activity that redirects to our real one.
 */
public final class LauncherActivity extends RedirectActivity {

    @Override
    protected final Intent getRedirectIntent() {
        // The target activity is named by the levelup_activity_main string resource.
        return ActivityIntents.createIntentFromResource(this, Resources2.StringRes.levelup_activity_main);
    }
}
