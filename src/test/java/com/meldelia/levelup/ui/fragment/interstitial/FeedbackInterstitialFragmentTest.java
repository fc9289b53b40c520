package com.meldelia.levelup.ui.fragment.interstitial;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.InterstitialActivity;
import com.meldelia.levelup.ui.activity.ReceiptActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The feedback interstitial the server offers after an order, opened from the receipt's button.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackInterstitialFragmentTest extends StubServerTest {

    @Test
    public void feedbackReachesServer() {
        TestAccounts.signUpAndLogIn(context, "feedback@example.com", null);
        final String uuid = TestOrders.placeCompletedOrder(context, 1003);

        // The receipt as a history row opens it.
        final Intent receiptIntent = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_receipt);
        ReceiptActivity.putOrderUuid(receiptIntent, uuid);
        final ReceiptActivity receipt =
                Robolectric.buildActivity(ReceiptActivity.class, receiptIntent).setup().get();
        waitUntil(() -> {
            final View button = receipt.getSupportFragmentManager()
                    .findFragmentByTag(com.meldelia.levelup.ui.fragment.AbstractReceiptFragment.class
                            .getName()).getView()
                    .findViewById(R.id.levelup_receipt_interstitial_button);
            return View.VISIBLE == button.getVisibility();
        });
        receipt.getSupportFragmentManager()
                .findFragmentByTag(com.meldelia.levelup.ui.fragment.AbstractReceiptFragment.class
                        .getName()).getView()
                .findViewById(R.id.levelup_receipt_interstitial_button).performClick();
        final Intent next = shadowOf(receipt).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), next.getComponent().getClassName());

        final InterstitialActivity interstitial =
                Robolectric.buildActivity(InterstitialActivity.class, next).setup().get();
        // The activity's close button shares the submit button's id, so the fragment's view is
        // searched.
        final View form = interstitial.getSupportFragmentManager()
                .findFragmentByTag(FeedbackInterstitialFragment.class.getName()).getView();
        ((RatingBar) form.findViewById(R.id.levelup_rating_bar)).setRating(4);
        ((EditText) form.findViewById(R.id.levelup_optional_comments)).setText("Tasty");
        form.findViewById(android.R.id.button1).performClick();
        waitUntil(() -> 1 == server.getRecords("feedback").size());

        final JsonObject feedback = server.getRecords("feedback").get(0).getAsJsonObject();
        assertEquals(uuid, feedback.get("order_uuid").getAsString());
        assertEquals(4, feedback.get("rating").getAsInt());
        assertEquals("Tasty", feedback.get("comment").getAsString());
        waitUntil(interstitial::isFinishing);
    }
}
