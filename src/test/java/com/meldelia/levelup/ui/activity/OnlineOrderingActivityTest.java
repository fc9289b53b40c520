package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.webkit.WebView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web ordering: the app constants' online-order URL, formatted with a downgraded access token and
 * the device's location, in a web view; the server serves its page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderingActivityTest {

    @Test
    public void orderingPageGetsTheDowngradedTokenAndTheLocation() throws Exception {
        final StubApiServer server = TestAccounts.startServer();
        try {
            final Context context = RuntimeEnvironment.getApplication();
            final AccessToken login = TestAccounts.signUpAndLogIn(context, "order@example.com", null);
            final Location device = new Location("test");
            device.setLatitude(42.5);
            device.setLongitude(-71.25);
            FusedLocationProviderClient.setLocation(device);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            // The screen reads the app constants that home refreshes.
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestAccounts.waitUntil(() -> FaqLandingActivityTest.constantsStored(RuntimeEnvironment
                    .getApplication()));

            final OnlineOrderingActivity ordering =
                    Robolectric.buildActivity(OnlineOrderingActivity.class).setup().get();

            TestAccounts.waitUntil(() -> null != ordering.findViewById(R.id.levelup_fragment_content));
            final String url = shadowOf((WebView) ordering.findViewById(R.id.levelup_fragment_content))
                    .getLastLoadedUrl();
            // The catalogue's template is .../order?access_token=%@&lat=%@&lng=%@.
            final Matcher matcher = Pattern.compile(Pattern.quote(server.getBaseUrl())
                    + "order\\?access_token=([^&]+)&lat=42\\.5&lng=-71\\.25").matcher(url);
            assertEquals(url, true, matcher.matches());
            assertEquals(false, login.getAccessToken().equals(matcher.group(1)));
            assertTrue(TestNavigation.webPage(url).contains("Green Bowl Downtown"));
        } finally {
            FusedLocationProviderClient.setLocation(null);
            server.stop();
        }
    }
}
