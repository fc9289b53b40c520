package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web menu: the menu URL of the app constants refreshed from the server, in a web view.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void menuScreenLoadsTheMenuUrlOfTheAppConstants() throws Exception {
        final StubApiServer server = TestAccounts.startServer();
        try {
            final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

            TestAccounts.waitUntil(() -> null != menu.findViewById(R.id.levelup_fragment_content));
            final WebView web = menu.findViewById(R.id.levelup_fragment_content);
            // The catalogue's menu location (101) has menu 1.
            assertEquals(server.getBaseUrl() + "v15/order_ahead/menus/1",
                    shadowOf(web).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }
}
