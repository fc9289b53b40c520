/*
 * Tests claiming a campaign code on the claim screen against the stub server. Each claim first
 * stores the code as a scan row in the app's content provider. It then builds the claim screen,
 * waits for it to finish and returns the intent of the screen it started, either the success or
 * the failure screen. One test claims the same code twice and checks that the second claim is
 * refused with the server's message while one scan row is left. The other test opens the success
 * screen and follows its email share button.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.meldelia.levelup.core.storage.provider.ScanColumns;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Claiming a stored scan: the success screen shows the claimed campaign and its email button
 * shares it; a refused claim shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimActivityTest extends StubServerTest {

    /**
     * Every test runs as a freshly signed-up and logged-in user, so each claim below is made for
     * that account.
     */
    @Before
    public void setUp() throws Exception {
        TestAccounts.signUpAndLogIn(context, "claimer@example.com", null);
    }

    @Test
    public void refusedClaimShowsServerMessage() {
        // The first claim of the code must succeed, so that the second claim below meets a code
        // that has already been claimed.
        assertTrue(claim("WELCOME5").getComponent().getClassName()
                .equals(ClaimSuccessActivity.class.getName()));

        final Intent failure = claim("WELCOME5");
        assertEquals(ClaimFailureActivity.class.getName(), failure.getComponent().getClassName());
        final ClaimFailureActivity failureActivity =
                Robolectric.buildActivity(ClaimFailureActivity.class, failure).setup().get();
        // The failure screen shows the server's message in a dialog fragment tagged with the
        // fragment's class name.
        final DialogFragment dialog = (DialogFragment) failureActivity.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName());
        assertNotNull(dialog);
        final TextView message = dialog.getDialog().findViewById(android.R.id.message);
        assertEquals("You already claimed this offer.", message.getText().toString());
        // Each of the two claims inserted a scan, yet only one row is left in the store.
        assertEquals(1, storedScans());
    }

    @Test
    public void successScreenShowsAndSharesTheClaimedCampaign() {
        final ClaimSuccessActivity success = Robolectric.buildActivity(ClaimSuccessActivity.class,
                claim("WELCOME5")).setup().get();
        final TextView confirmation = success.findViewById(android.R.id.text1);
        // The confirmation text fills in after the screen opens, so wait for it before reading it.
        waitUntil(() -> confirmation.getText().length() > 0);
        assertEquals("$5 added to your account.", confirmation.getText().toString().trim());

        // The share buttons, each with its word, below the campaign image.
        waitUntil(() -> success.findViewById(R.id.levelup_claim_success_twitter_share).getHeight() > 0);
        assertEquals(context.getString(R.string.levelup_claim_success_share_email), ((TextView) success
                .findViewById(R.id.levelup_claim_success_email_share)).getText().toString());
        // The email button's intent is a plain send that carries the campaign's subject and code
        // as extras.
        final Intent email =
                TestNavigation.clickUntilStarted(success, R.id.levelup_claim_success_email_share);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Get $5 at Green Bowl", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Use code WELCOME5.", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Stores a scan as the scanner does and opens the claim screen on it.
     *
     * @return the screen the claim screen opened when it finished.
     */
    private Intent claim(final String code) {
        // Stores the code as a scan row, the same way the scanner does, before the claim screen
        // opens.
        context.getContentResolver().insert(ScanColumns.getContentUri(context),
                ScanColumns.toContentValues(code));
        // The claim screen is opened from the intent that the app's activity resource names, not
        // from a class.
        final ClaimActivity activity = Robolectric.buildActivity(ClaimActivity.class,
                ActivityIntents.createIntentFromResource(context, R.string.levelup_activity_claim))
                .setup().get();
        // The started result screen is only recorded once the claim screen finishes, so wait for
        // that before taking it.
        waitUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    private int storedScans() {
        try (Cursor cursor = context.getContentResolver().query(ScanColumns.getContentUri(context),
                null, null, null, null)) {
            // The query has no selection, so this counts every scan row in the store.
            return cursor.getCount();
        }
    }
}
