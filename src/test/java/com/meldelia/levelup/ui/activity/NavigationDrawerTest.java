package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldelia.levelup.core.storage.provider.ScanColumns;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's rows on the home screen the launcher opens: the credit row shows the credit the
 * server holds for the user, the gift card row opens its screen, the web rows open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest extends StubServerTest {

    @Test
    public void creditRowShowsTheClaimedCredit() {
        TestAccounts.signUpAndLogIn(context, "drawer-credit@example.com", null);
        // A campaign code claimed as the scanner hands it on.
        context.getContentResolver().insert(ScanColumns.getContentUri(context),
                ScanColumns.toContentValues("WELCOME5"));
        final ClaimActivity claim = Robolectric.buildActivity(ClaimActivity.class,
                ActivityIntents.createIntentFromResource(context, R.string.levelup_activity_claim))
                .setup().get();
        waitUntil(claim::isFinishing);

        final HomeActivity home = openDrawer(context);
        final TextView credit = home.findViewById(R.id.levelup_navigation_item_credit)
                .findViewById(R.id.levelup_fragment_content);
        waitUntil(() -> credit.isShown() && "$5.00".equals(credit.getText().toString()));
    }

    @Test
    public void giftCardRowOpensTheGiftCardOrder() {
        TestAccounts.signUpAndLogIn(context, "drawer-gift@example.com", null);
        final HomeActivity home = openDrawer(context);
        final View row = home.findViewById(R.id.levelup_navigation_item_gift_card_order)
                .findViewById(R.id.levelup_fragment_content);
        waitUntil(row::isShown);
        assertEquals(GiftCardOrderActivity.class.getName(), click(home, row));
    }

    @Test
    public void webRowsOpenTheirPages() {
        TestAccounts.signUpAndLogIn(context, "drawer-web@example.com", null);
        final HomeActivity home = openDrawer(context);
        home.findViewById(R.id.levelup_navigation_item_terms).performClick();
        final WebViewActivity terms = TestNavigation.openStarted(WebViewActivity.class, home).get();
        assertEquals(context.getString(R.string.levelup_navigation_label_terms), terms.getTitle());
        final WebView page = terms.findViewById(R.id.levelup_fragment_content);
        waitUntil(() -> context.getString(R.string.levelup_navigation_terms_url)
                .equals(shadowOf(page).getLastLoadedUrl()));

        home.findViewById(R.id.levelup_navigation_item_website).performClick();
        TestNavigation.assertViewStarted(home,
                context.getString(R.string.levelup_navigation_website_url));
        home.findViewById(R.id.levelup_navigation_item_rate_app).performClick();
        TestNavigation.assertViewStarted(home, "market://details?id=" + context.getPackageName());
    }

    /**
     * Opens the drawer of the home screen the launcher opens, once the home screen has stored the
     * app constants.
     *
     * @return the home screen, with the activities it started on its own drained.
     */
    static HomeActivity openDrawer(final Context context) {
        final HomeActivity home = TestNavigation.openHome();
        TestNavigation.awaitAppConstants(context);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drains what the home screen started on its own.
        }
        final DrawerLayout drawer = home.findViewById(R.id.levelup_drawer_layout);
        // Robolectric draws nothing, so the sliding animation would never end.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * @return the class name of the activity that clicking the view started.
     */
    private static String click(final HomeActivity home, final View view) {
        view.performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
