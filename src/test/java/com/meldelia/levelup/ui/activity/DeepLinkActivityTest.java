/*
 * Tests how links on the saladsup scheme are routed. The open helper builds a browsable VIEW
 * intent and checks that the package manager resolves it to the deep link activity. It then starts
 * that activity on the resolved class and waits for it to finish, and each test reads the intent
 * it started. While logged out, a link shows a login-required toast and goes home. While logged
 * in, the pay, refer, gift card and campaign links open their screens, and the campaign link goes
 * through a claim that ends on the success screen. A gift card link without a merchant name starts
 * nothing.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.example.levelup.whitelabel.app.ui.activity.SaladsUpCodeActivity;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Links on the app's URL scheme, opened as a browser would open them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest extends StubServerTest {

    @Test
    public void linkWhileLoggedOutAsksToLogIn() {
        // Log out as the app does (the app's database outlives a single test).
        LevelUpProvider.recreateTables(context);
        final DeepLinkActivity activity = open("saladsup://pay");

        assertEquals(context.getString(R.string.levelup_app_link_login_required),
                ShadowToast.getTextOfLatestToast());
        // Instead of the linked screen, the logged-out user is sent to the home screen.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void campaignLinkEndsInClaimSuccess() {
        TestAccounts.signUpAndLogIn(context, "linked@example.com", null);
        final DeepLinkActivity activity = open("saladsup://campaign/WELCOME5");

        // A campaign link hands its code to the claim screen rather than claiming it itself.
        final Intent claimIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClaimActivity.class.getName(), claimIntent.getComponent().getClassName());
        final ClaimActivity claim =
                Robolectric.buildActivity(ClaimActivity.class, claimIntent).setup().get();
        // The claim runs against the stub server, and the claim screen finishes with RESULT_OK
        // after it starts the success screen.
        waitUntil(claim::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());
        final Intent success = shadowOf(claim).getNextStartedActivity();
        assertEquals(ClaimSuccessActivity.class.getName(), success.getComponent().getClassName());
        final ClaimSuccessActivity successActivity =
                Robolectric.buildActivity(ClaimSuccessActivity.class, success).setup().get();
        // Waits until the success screen is still open and has attached its fragment, which is
        // tagged by its class name.
        waitUntil(() -> !successActivity.isFinishing() && null != successActivity
                .getSupportFragmentManager().findFragmentByTag(
                        com.meldelia.levelup.ui.fragment.ClaimSuccessFragment.class.getName()));
    }

    @Test
    public void giftCardOrderLinkWithoutMerchantNameOpensNothing() {
        TestAccounts.signUpAndLogIn(context, "giver@example.com", null);
        // merchant_name is left out here; with only merchant_id the link starts no screen at all.
        final DeepLinkActivity activity = open("saladsup://gift_card_order?merchant_id=1");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payLinkOpensTheCodeScreen() {
        TestAccounts.signUpAndLogIn(context, "payer@example.com", null);
        final DeepLinkActivity activity = open("saladsup://pay");

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaladsUpCodeActivity.class.getName(), started.getComponent().getClassName());
        // Resolving the started intent shows that its screen is declared in the manifest and not
        // only named.
        assertNotNull(context.getPackageManager().resolveActivity(started, 0));
    }

    @Test
    public void referAndGiftCardLinksOpenTheirScreens() {
        TestAccounts.signUpAndLogIn(context, "referrer@example.com", null);

        // Each link gets its own deep link activity, so each started intent is read from that
        // activity's own shadow.
        final Intent refer = shadowOf(open("saladsup://refer_a_friend")).getNextStartedActivity();
        assertEquals(ReferAFriendActivity.class.getName(), refer.getComponent().getClassName());
        final Intent giftCard = shadowOf(
                open("saladsup://gift_card_order?merchant_id=1&merchant_name=SaladsUp"))
                .getNextStartedActivity();
        assertEquals(GiftCardOrderActivity.class.getName(), giftCard.getComponent().getClassName());
        assertNotNull(context.getPackageManager().resolveActivity(refer, 0));
        assertNotNull(context.getPackageManager().resolveActivity(giftCard, 0));
    }

    /**
     * Resolves a VIEW intent for the link to the app's deep link activity and runs it until it
     * finishes.
     */
    private DeepLinkActivity open(final String link) {
        // CATEGORY_BROWSABLE is added as a browser adds it, so only intent filters that accept
        // links can match.
        final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        final ResolveInfo resolved = context.getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity for " + link, resolved);
        // The link must reach the deep link activity through its manifest filter, not by its class
        // name.
        assertEquals(DeepLinkActivity.class.getName(), resolved.activityInfo.name);

        // The activity is built on a copy of the view intent aimed at the resolved class, which
        // keeps the link's data and category.
        final DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(view).setClassName(context, resolved.activityInfo.name)).setup().get();
        waitUntil(activity::isFinishing);
        // Checked again so that the test fails here if the screen is still open after the wait.
        assertTrue(activity.isFinishing());
        return activity;
    }
}
