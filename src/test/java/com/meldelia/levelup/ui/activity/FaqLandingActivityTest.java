package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Help: the FAQ rows come from the app constants' sorting questions, and a row with a URL opens
 * it in the app's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqLandingActivityTest {

    @Test
    public void aFaqRowOpensItsPage() throws Exception {
        final StubApiServer server = TestAccounts.startServer();
        try {
            final Application app = RuntimeEnvironment.getApplication();
            TestAccounts.signUpAndLogIn(app, "faq@example.com", null);
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestAccounts.waitUntil(() -> constantsStored(app));

            final FaqLandingActivity faq =
                    Robolectric.buildActivity(FaqLandingActivity.class).setup().get();
            final RecyclerView list = faq.findViewById(R.id.levelup_faq_recycler_view);
            TestAccounts.waitUntil(() -> null != list.getAdapter()
                    && 2 == list.getAdapter().getItemCount());
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();

            final Intent page = shadowOf(faq).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getExtras().keySet().stream().anyMatch(key ->
                    "http://127.0.0.1:18473/help/pay".equals(page.getExtras().get(key))));
        } finally {
            server.stop();
        }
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
}
