/*
 * Opens settings from the home drawer and checks its two legal rows. The licences row opens a
 * WebView that holds the attributions page; the legal row starts a view of the legal URL, and that
 * page is fetched separately to check its heading.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The settings list's legal rows, opened from the drawer: the licences row shows the app's
 * attributions, the legal row opens the legal page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends StubServerTest {

    @Test
    public void licencesAndLegalRowsShowTheirPages() {
        TestAccounts.signUpAndLogIn(context, "settings-legal@example.com", null);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                TestNavigation.clickDrawerItem(TestNavigation.openHome(),
                        R.id.levelup_navigation_item_settings)).setup().get();
        settings.findViewById(R.id.levelup_setting_attribution).performClick();
        final AttributionsActivity licences =
                TestNavigation.openStarted(AttributionsActivity.class, settings).get();
        final WebView page = licences.findViewById(R.id.levelup_activity_content);
        // The page is loaded through loadData after the activity starts, so the test waits until
        // the shadow WebView has recorded data.
        TestAccounts.waitUntil(() -> null != shadowOf(page).getLastLoadData());
        // The recorded data is Base64-encoded, so it is decoded as UTF-8 before the text is
        // searched.
        final String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data,
                Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html.contains("Open source software") && html.contains("card.io"));

        settings.findViewById(R.id.levelup_setting_legal).performClick();
        // The legal row leaves the app through a view intent for the URL resource rather than
        // opening a screen of its own.
        TestNavigation.assertViewStarted(settings, context.getString(R.string.levelup_url_legal));
        // webPage fetches the page at that URL, so the heading check is made on the served
        // content.
        assertTrue(TestNavigation.webPage(context.getString(R.string.levelup_url_legal))
                .contains("<h1>Legal</h1>"));
    }
}
