/*
 * Checks that ForegroundChecker answers yes only while an activity is resumed. check runs one
 * checker directly and idles the main looper so any work the checker posted there runs. It then
 * requires the latch to have been counted down before reading inForeground. The test moves an
 * activity through setup, pause and resume, and checks the answer after each step.
 */
package com.meldelia.levelup.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meldelia.levelup.ui.activity.LoggedOutLandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

/**
 * The push service's foreground check: a resumed navigation activity answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundCheckerTest {

    /**
     * Runs one check the way the push service does and returns its answer.
     */
    private static boolean check(final Context context) {
        final CountDownLatch latch = new CountDownLatch(1);
        final ForegroundChecker checker = new ForegroundChecker(context, latch);
        checker.run();
        // The answer is produced through the main looper, so the looper is idled before the latch
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no answer", 0, latch.getCount());
        return checker.inForeground;
    }

    @Test
    public void answersYesWhileAnActivityIsResumedAndNoAfter() {
        final Context context = RuntimeEnvironment.getApplication();
        // No activity exists yet, so the answer is no.
        assertFalse(check(context));

        final ActivityController<LoggedOutLandingActivity> controller =
                Robolectric.buildActivity(LoggedOutLandingActivity.class).setup();
        assertTrue(check(context));

        // Pausing the activity is enough to turn the answer to no; resuming it turns the answer
        // back to yes.
        controller.pause();
        assertFalse(check(context));

        controller.resume();
        assertTrue(check(context));
    }
}
