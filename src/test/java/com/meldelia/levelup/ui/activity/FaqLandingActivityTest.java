package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Help, opened from the drawer's support row: the FAQ rows come from the app constants' sorting
 * questions; a row with a URL opens it in the app's web view, one with an email address offers to
 * write to it, and one without a destination opens a support ticket sent by email.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqLandingActivityTest extends StubServerTest {

    @Test
    public void aFaqRowOpensItsPage() {
        final FaqLandingActivity faq = openFaq("faq@example.com");
        final Intent page = clickRow(faq, 0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().keySet().stream().anyMatch(key ->
                "http://127.0.0.1:18473/help/pay".equals(page.getExtras().get(key))));
        assertTrue(TestNavigation.webPage(server.getBaseUrl() + "help/pay")
                .contains("How do I pay with the app?"));
    }

    @Test
    public void contactAndTicketRowsWriteToSupport() {
        final FaqLandingActivity faq = openFaq("faq-support@example.com");
        final ContactSupportFaqActivity contact = openFrom(ContactSupportFaqActivity.class,
                clickRow(faq, 1));
        assertEquals("Can I write to someone?", text(contact, android.R.id.text1));
        contact.findViewById(android.R.id.button1).performClick();
        assertMailTo(contact, "help@example.com", "Can I write to someone?");

        final Intent ticketIntent = clickRow(faq, 2);
        final LevelUpSupportActivity ticket = openFrom(LevelUpSupportActivity.class, ticketIntent);
        assertEquals("Something else?", text(ticket, android.R.id.text1));
        ((EditText) ticket.findViewById(android.R.id.edit)).setText("My code won't scan.");
        ticket.findViewById(android.R.id.button1).performClick();
        assertEquals("My code won't scan.", assertMailTo(ticket, "support@localhost",
                "Something else?").getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Activity.RESULT_OK, shadowOf(ticket).getResultCode());
        // The sent ticket closes help.
        shadowOf(faq).receiveResult(ticketIntent, Activity.RESULT_OK, null);
        assertTrue(faq.isFinishing());
    }

    /**
     * @return true once the app constants are in the app's store.
     */
    static boolean constantsStored(final Application app) {
        try (Cursor cursor = app.getContentResolver().query(
                AppConstantsColumns.getContentUri(app), null, null, null, null)) {
            return null != cursor && cursor.getCount() > 0;
        }
    }

    /**
     * Logs a new user in and opens help from the home screen's drawer, once its three rows show.
     */
    private FaqLandingActivity openFaq(final String email) {
        TestAccounts.signUpAndLogIn(context, email, null);
        final HomeActivity home = NavigationDrawerTest.openDrawer(context);
        home.findViewById(R.id.levelup_navigation_item_support).performClick();
        final FaqLandingActivity faq =
                TestNavigation.openStarted(FaqLandingActivity.class, home).get();
        final RecyclerView list = faq.findViewById(R.id.levelup_faq_recycler_view);
        TestAccounts.waitUntil(() -> null != list.getAdapter()
                && 3 == list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return faq;
    }

    /**
     * @return the intent that clicking the FAQ row started.
     */
    private static Intent clickRow(final FaqLandingActivity faq, final int position) {
        ((RecyclerView) faq.findViewById(R.id.levelup_faq_recycler_view))
                .findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(faq).getNextStartedActivity();
    }

    private static <T extends Activity> T openFrom(final Class<T> expected, final Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(final Activity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks that {@code screen} started an email to that address with that subject.
     *
     * @return the email intent.
     */
    private static Intent assertMailTo(final Activity screen, final String address,
            final String subject) {
        final Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals(address, mail.getData().getSchemeSpecificPart());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }
}
