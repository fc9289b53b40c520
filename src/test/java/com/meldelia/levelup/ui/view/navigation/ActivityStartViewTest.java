package com.meldelia.levelup.ui.view.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.HomeActivity;
import com.meldelia.levelup.ui.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The navigation drawer of the home screen: its items open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStartViewTest {

    /**
     * @return the home screen the launcher opens, with the activities it started so far drained.
     */
    private static HomeActivity openHome() {
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drains what the home screen started on its own.
        }
        return home;
    }

    @Test
    public void drawerItemOpensItsScreen() {
        final HomeActivity home = openHome();
        final DrawerLayout drawer = home.findViewById(R.id.levelup_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.levelup_navigation_item_rewards).performClick();

        final Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.levelup_activity_rewards),
                started.getComponent().getClassName());
    }

}
