package com.meldelia.levelup.ui.fragment.interstitial;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.activity.ClaimActivity;
import com.meldelia.levelup.ui.activity.ClaimSuccessActivity;
import com.meldelia.levelup.ui.activity.InterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share, claim and URL interstitials the server offers after an order at a location set up
 * for them, opened from the receipt's button of the order's history row.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialKindsTest extends StubServerTest {

    @Test
    public void shareEmailsTheCampaignMessage() {
        final Intent share = clickButton("share", ShareInterstitialFragment.class);

        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Get $5 at Green Bowl", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Use code WELCOME5.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void claimClaimsTheCampaign() {
        final Intent claim = clickButton("claim", ClaimInterstitialFragment.class);

        assertEquals(ClaimActivity.class.getName(), claim.getComponent().getClassName());
        final ClaimActivity claimActivity =
                Robolectric.buildActivity(ClaimActivity.class, claim).setup().get();
        TestNavigation.openStarted(ClaimSuccessActivity.class, claimActivity);
    }

    @Test
    public void urlOpensTheLocationsLink() {
        final Intent view = clickButton("url", UrlInterstitialFragment.class);

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/catering/101", view.getDataString());
    }

    /**
     * Sets the order location's interstitial, orders there, opens the interstitial from the
     * receipt and clicks its fragment's first button.
     *
     * @return the intent the click started.
     */
    private Intent clickButton(final String type, final Class<? extends Fragment> kind) {
        server.setInterstitialType(TestOrders.LOCATION_ID, type);
        TestAccounts.signUpAndLogIn(context, type + "@example.com", null);
        final String uuid = TestOrders.placeCompletedOrder(context, 1003);
        final InterstitialActivity interstitial =
                TestNavigation.openInterstitial(TestNavigation.openReceipt(context, uuid));
        // The activity's close button shares the fragment button's id.
        final View button = interstitial.getSupportFragmentManager()
                .findFragmentByTag(kind.getName()).getView().findViewById(android.R.id.button1);
        waitUntil(() -> button.getHeight() > 0);
        button.performClick();
        final Intent[] next = new Intent[1];
        waitUntil(() -> null != (next[0] = shadowOf(interstitial).getNextStartedActivity()));
        return next[0];
    }
}
