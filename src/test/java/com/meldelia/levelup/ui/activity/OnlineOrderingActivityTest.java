package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web ordering, opened from the drawer: the app constants' online-order URL, formatted with a
 * downgraded access token and the device's location, in a web view, or, on the web ordering
 * screen, opened by its order button; the server serves its page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderingActivityTest extends StubServerTest {

    @After
    public void tearDown() {
        FusedLocationProviderClient.setLocation(null);
    }

    @Test
    public void orderingPageGetsTheDowngradedTokenAndTheLocation() {
        final AccessToken login = logInAt("order@example.com");
        final ActivityController<OnlineOrderingActivity> controller = TestNavigation.openDrawerItem(
                OnlineOrderingActivity.class, openHome(),
                R.id.levelup_navigation_item_online_ordering);
        final OnlineOrderingActivity ordering = controller.get();

        TestAccounts.waitUntil(() -> null != ordering.findViewById(R.id.levelup_fragment_content));
        final WebView page = ordering.findViewById(R.id.levelup_fragment_content);
        assertOrderingUrl(login, shadowOf(page).getLastLoadedUrl());

        // Back from another app, the page with the order in progress stays; it is not opened anew.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, ordering.findViewById(R.id.levelup_fragment_content));
    }

    @Test
    public void orderButtonOpensTheOrderingPage() {
        final AccessToken login = logInAt("external.order@example.com");
        final ExternalOnlineOrderingActivity ordering = TestNavigation.openDrawerItem(
                ExternalOnlineOrderingActivity.class, openHome(),
                R.id.levelup_navigation_item_external_online_ordering).get();

        final View order = ordering.findViewById(R.id.levelup_order_button);
        TestAccounts.waitUntil(order::isShown);
        order.performClick();
        final Intent page = shadowOf(ordering).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertOrderingUrl(login, page.getDataString());
    }

    private AccessToken logInAt(final String email) {
        final AccessToken login = TestAccounts.signUpAndLogIn(context, email, null);
        TestNavigation.placeDevice(42.5, -71.25);
        return login;
    }

    /**
     * @return the home screen, once it has stored the app constants that the ordering screens
     * read.
     */
    private HomeActivity openHome() {
        final HomeActivity home = TestNavigation.openHome();
        TestNavigation.awaitAppConstants(context);
        return home;
    }

    private void assertOrderingUrl(final AccessToken login, final String url) {
        // The catalogue's template is .../order?access_token=%@&lat=%@&lng=%@.
        final Matcher matcher = Pattern.compile(Pattern.quote(server.getBaseUrl())
                + "order\\?access_token=([^&]+)&lat=42\\.5&lng=-71\\.25").matcher(url);
        assertEquals(url, true, matcher.matches());
        assertEquals(false, login.getAccessToken().equals(matcher.group(1)));
        assertTrue(TestNavigation.webPage(url).contains("Green Bowl Downtown"));
    }
}
