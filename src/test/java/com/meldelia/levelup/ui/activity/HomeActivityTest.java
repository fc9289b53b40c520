package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.dialog.UpdateRequiredDialogFragment;
import com.meldelia.levelup.ui.view.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The logged-in home screen: it refreshes the app constants and the user from the server,
 * welcomes the user by first name and shows its carousel; a refresh the server answers with
 * "upgrade required" asks the user to update the app from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends StubServerTest {

    @Test
    public void loggedInHomeWelcomesTheUserByFirstName() {
        TestAccounts.signUpAndLogIn(context, "home@example.com", null);

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        final TextView welcome = home.findViewById(R.id.welcome_text);
        TestAccounts.waitUntil(() -> "Welcome, Test!".equals(welcome.getText().toString()));
        // The server's app constants name no carousel images: the app's own two are shown.
        final CarouselView carousel = home.findViewById(R.id.carousel);
        TestAccounts.waitUntil(() -> null != carousel.getAdapter()
                && 2 == carousel.getAdapter().getCount());
    }

    @Test
    public void upgradeAnswerAsksForTheUpdate() {
        TestAccounts.signUpAndLogIn(context, "home-upgrade@example.com", null);
        final HomeActivity home = TestNavigation.openHome();
        // The stub server has no state that makes it refuse an app version, so home's user
        // refresh callback is handed a 426 answer the way its worker fragment hands it one.
        new UserRefreshCallback(new AuthRequestBuilder(context, new RequestConfig()).build(),
                UserRefreshCallback.class.getName())
                .deliverResult(home, new ApiResponse(426, null, null), null, false);
        shadowOf(Looper.getMainLooper()).idle();

        final AlertDialog dialog = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(UpdateRequiredDialogFragment.class.getName())).getDialog();
        assertEquals(home.getString(R.string.levelup_error_dialog_msg_update_format,
                home.getString(R.string.app_name)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestNavigation.assertViewStarted(home, "market://details?id=" + home.getPackageName());
    }
}
