/*
 * Builds the launcher and checks that it starts HomeActivity and finishes, leaving only one
 * screen. No stub server is involved.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher redirects to the screen that levelup_activity_main names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRedirectsToHomeAndFinishes() {
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The started intent is read from the launcher's shadow, since Robolectric does not open
        // the next activity by itself.
        final Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.meldelia.levelup.ui.activity.HomeActivity", next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
