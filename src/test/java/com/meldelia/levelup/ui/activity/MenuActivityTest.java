package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web menu, opened from the drawer: the menu URL of the app constants refreshed from the
 * server, a page of the menu, in a web view.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends StubServerTest {

    @Test
    public void menuScreenLoadsTheMenuUrlOfTheAppConstants() {
        TestAccounts.signUpAndLogIn(context, "menu@example.com", null);
        final HomeActivity home = TestNavigation.openHome();
        // Home has stored the app constants before the menu refreshes them again.
        TestNavigation.awaitAppConstants(context);
        final MenuActivity menu = TestNavigation.openDrawerItem(MenuActivity.class, home,
                R.id.levelup_navigation_item_menu).get();

        TestAccounts.waitUntil(() -> null != menu.findViewById(R.id.levelup_fragment_content));
        final WebView web = menu.findViewById(R.id.levelup_fragment_content);
        // The web menu of the catalogue's menu location (101) lists its items.
        assertEquals(server.getBaseUrl() + "menu/101", shadowOf(web).getLastLoadedUrl());
        final String page = TestNavigation.webPage(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("Harvest Bowl") && page.contains("Lemonade"));
    }
}
