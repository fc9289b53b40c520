package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The refer-a-friend screen, opened as the drawer and the settings row open it: the campaign comes
 * from the server, and the Twitter button shares its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendActivityTest {

    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestAccounts.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void twitterSharesTheCampaignUrl() {
        final Context context = RuntimeEnvironment.getApplication();
        TestAccounts.signUpAndLogIn(context, "refer@example.com", null);
        final Intent intent = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_refer_a_friend);
        final ReferAFriendActivity activity =
                Robolectric.buildActivity(ReferAFriendActivity.class, intent).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Drains what was started before.
        }

        // Clicks before the campaign has loaded are ignored, so click until one starts a share.
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            activity.findViewById(android.R.id.button3).performClick();
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("http://localhost/share/13", started[0].getData().getQueryParameter("url"));
    }
}
