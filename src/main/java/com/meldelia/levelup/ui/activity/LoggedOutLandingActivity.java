/*
 * Shows the logged-out landing screen and, on creation, may launch an onboarding tutorial over it
 * when a resource flag enables the tutorial and a stored preference says it has not been seen yet.
 * When Facebook login is enabled, it also logs out of the Facebook login manager.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * Landing screen for logged-out users.
 */
public class LoggedOutLandingActivity extends BaseNavigationActivity {

    /**
     * Preference key built from the class name plus a suffix; this class only reads it, with a
     * default of false, so a missing key counts as an unseen tutorial.
     */
    public static final String ONBOARDING_TUTORIAL_KEY =
            LoggedOutLandingActivity.class.getName() + ".onboarding_tutorial";

    @Override
    protected final void setHomeAsUpEnabled(final boolean showHome) {
        // Ignores showHome and always passes false, so this screen never shows an up affordance,
        // whatever a caller asks for.
        super.setHomeAsUpEnabled(false);
    }

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);

        final boolean onboardingTutorialEnabled = getResources()
                .getBoolean(R.bool.levelup_is_onboarding_tutorial_enabled);
        final boolean onboardingTutorialUnseen = !PreferenceStore
                .getBoolean(this, ONBOARDING_TUTORIAL_KEY, false);
        if (onboardingTutorialEnabled && onboardingTutorialUnseen) {
            final Intent tutorialIntent = ActivityIntents.createIntentFromResource(this,
                    R.string.levelup_activity_onboarding_tutorial);
            startActivity(tutorialIntent);
        }

        if (getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled)) {
            // Only touch the Facebook login when that login is enabled.
            com.facebook.login.LoginManager.getInstance().logOut();
        }

        setContentView(R.layout.levelup_activity_logged_out_landing);

        setTitle(R.string.levelup_title_logged_out_landing);
    }

}
