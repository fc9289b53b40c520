package com.meldelia.levelup.ui.fragment.interstitial;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.InterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feedback interstitial the server offers after an order, opened from the receipt's button
 * of the order's history row.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackInterstitialFragmentTest extends StubServerTest {

    @Test
    public void feedbackReachesServer() {
        TestAccounts.signUpAndLogIn(context, "feedback@example.com", null);
        final String uuid = TestOrders.placeCompletedOrder(context, 1003);

        final InterstitialActivity interstitial =
                TestNavigation.openInterstitial(TestNavigation.openReceipt(context, uuid));
        // The activity's close button shares the submit button's id, so the fragment's view is
        // searched.
        final View form = interstitial.getSupportFragmentManager()
                .findFragmentByTag(FeedbackInterstitialFragment.class.getName()).getView();
        ((RatingBar) form.findViewById(R.id.levelup_rating_bar)).setRating(4);
        ((EditText) form.findViewById(R.id.levelup_optional_comments)).setText("Tasty");
        // The form fills the screen below the close button, with a word on its submit button.
        waitUntil(() -> interstitial.findViewById(R.id.levelup_activity_content).getHeight() > 0);
        final TextView submit = form.findViewById(android.R.id.button1);
        assertEquals(context.getString(R.string.levelup_interstitial_feedback_submit),
                submit.getText().toString());
        submit.performClick();
        waitUntil(() -> 1 == server.getRecords("feedback").size());

        final JsonObject feedback = server.getRecords("feedback").get(0).getAsJsonObject();
        assertEquals(uuid, feedback.get("order_uuid").getAsString());
        assertEquals(4, feedback.get("rating").getAsInt());
        assertEquals("Tasty", feedback.get("comment").getAsString());
        waitUntil(interstitial::isFinishing);
    }
}
