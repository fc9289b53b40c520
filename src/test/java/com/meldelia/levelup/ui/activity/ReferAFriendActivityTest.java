package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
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
 * from the server, and the Twitter, email and Facebook buttons share it.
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
    public void shareButtonsShareTheCampaign() {
        final Context context = RuntimeEnvironment.getApplication();
        TestAccounts.signUpAndLogIn(context, "refer@example.com", null);
        final Intent intent = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_refer_a_friend);
        final ReferAFriendActivity activity =
                Robolectric.buildActivity(ReferAFriendActivity.class, intent).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Drains what was started before.
        }

        final Intent twitter = TestNavigation.clickUntilStarted(activity, android.R.id.button3);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("http://localhost/share/13", twitter.getData().getQueryParameter("url"));

        final Intent email = TestNavigation.clickUntilStarted(activity, android.R.id.button1);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Get $5 at Green Bowl", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Use code WELCOME5.", email.getStringExtra(Intent.EXTRA_TEXT));

        // With no Facebook app, the Facebook button opens the web sharer on the campaign's URL.
        final Intent facebook = TestNavigation.clickUntilStarted(activity, android.R.id.button2);
        assertEquals("http://localhost/share/13", facebook.getData().getQueryParameter("u"));
    }
}
