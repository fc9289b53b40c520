/*
 * Builds the landing screen directly with Robolectric and reads the intents it starts through its
 * shadow. The first landing screen starts the tutorial, and the tutorial's button sets
 * ONBOARDING_TUTORIAL_KEY to true. A second landing screen built after that starts nothing. No
 * stub server runs in this class. awaitStartedForResult polls the main looper because a start can
 * follow work on another thread.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The logged-out start: home sends a logged-out user to the landing screen, which shows the
 * onboarding tutorial once, and whose chooser opens the registration flow.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggedOutLandingActivityTest {

    /**
     * Idles the main looper until the activity has started another one, for at most 10 s (home
     * counts the access tokens on a loader thread).
     */
    private static ShadowActivity.IntentForResult awaitStartedForResult(final Activity activity)
            throws InterruptedException {
        // 100 rounds of idling and then sleeping 100 ms give the 10 s bound; each idle runs
        // whatever the other thread has posted to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final ShadowActivity.IntentForResult started =
                    shadowOf(activity).getNextStartedActivityForResult();
            // Returns the first start-for-result recorded; if every round passes without one, the
            // method returns null.
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }


    @Test
    public void landingShowsTheTutorialOnceAndSkippingMarksItSeen() {
        final LoggedOutLandingActivity landing =
                Robolectric.buildActivity(LoggedOutLandingActivity.class).setup().get();
        // The first landing screen starts the tutorial during setup, so the intent is already
        // recorded here.
        final Intent tutorialIntent = shadowOf(landing).getNextStartedActivity();
        assertEquals(OnboardingTutorialActivity.class.getName(),
                tutorialIntent.getComponent().getClassName());

        final OnboardingTutorialActivity tutorial = Robolectric
                .buildActivity(OnboardingTutorialActivity.class, tutorialIntent).setup().get();
        ((Button) tutorial.findViewById(R.id.levelup_activity_onboarding_tutorial_button))
                .performClick();
        // Clicking the tutorial's button records the tutorial as seen in the preference store.
        assertTrue(PreferenceStore.getBoolean(tutorial,
                LoggedOutLandingActivity.ONBOARDING_TUTORIAL_KEY, false));

        // Empties the first landing screen's record of started intents before the second screen is
        // built and checked.
        drainStartedActivities(landing);
        final LoggedOutLandingActivity again =
                Robolectric.buildActivity(LoggedOutLandingActivity.class).setup().get();
        // With the preference now true, the new landing screen starts no tutorial, so no intent is
        // recorded.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static void drainStartedActivities(final Activity activity) {
        // Pops recorded intents until none are left, idling the main looper between pops so that a
        // start posted meanwhile is drained too.
        while (null != shadowOf(activity).getNextStartedActivity()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
