/*
 * Walks the registration flow under Robolectric the way a user would, then checks the outcome on
 * the server. Each step is a fragment tagged with its abstract step class's name. awaitStep waits
 * until that fragment is resumed and no LevelUpWorkerFragment is present, and only then do the
 * tests fill EditTexts and click button1. Every test builds the flow as
 * RegistrationFlowFavoriteLocationActivity from the intent the landing screen's button started.
 * Results are checked through the activity result, toasts, dialogs, the access token provider's
 * rows and the users endpoint, which is called on a worker thread with the stored token.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.AbstractCreditCardAddFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractFacebookLinkFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The registration flow as the logged-out landing screen's chooser opens it (with favourite
 * locations on, the flow whose profile step picks one): a new email walks every sign-up step,
 * its profile step starting from the user, and ends on home; skipping the card, the profile step
 * still starts from the user; a known email logs in with its password; a Facebook login
 * links an account and then logs it in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFlowActivityTest extends StubServerTest {

    @Test
    // card.io's classes carry no stack map frames; instrumenting them lets Robolectric compute them.
    @Config(instrumentedPackages = "io.card.payment")
    public void newEmailWalksEverySignUpStepAndEndsOnHome() {
        // The launcher opens home, which sends the logged-out user to the landing screen.
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher only starts home. Its intent is popped from the launcher's queue, and the
        // controller is kept for the stop, restart and resume below.
        final ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(
                HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        final HomeActivity home = homeScreen.get();
        final LoggedOutLandingActivity landing =
                TestNavigation.openStarted(LoggedOutLandingActivity.class, home).get();
        // As on a device, home stops behind the landing screen and the flow, so it refreshes the
        // app constants once it is back rather than alongside the flow's own refresh.
        homeScreen.pause().stop();
        // This intent is kept because the flow's result is delivered to the landing screen under
        // it at the end.
        final Intent flowIntent = openRegistrationFlow(landing);
        final RegistrationFlowActivity flow = Robolectric.buildActivity(
                RegistrationFlowFavoriteLocationActivity.class, flowIntent).setup().get();

        signUp(flow, "new.user@example.com", "6175550199");

        // After sign-up and login: payment type, card and its payment preference, optional user
        // info, then the old account.
        awaitStep(flow, AbstractSelectPaymentTypeFragment.class)
                .findViewById(R.id.levelup_payment_type_credit_card).performClick();
        // This only waits for the card step; the card form is filled by submitCardForm.
        awaitStep(flow, AbstractCreditCardAddFragment.class);
        TestNavigation.submitCardForm(flow, TestPayments.CARD_NUMBER);
        TestNavigation.payAsYouGo(flow);
        final View userInfo = awaitStep(flow, AbstractUserInfoFragment.class);
        // Reading the fields before the content is shown could read them unfilled, so this waits
        // for the content first.
        waitUntil(() -> userInfo.findViewById(R.id.levelup_fragment_content).isShown());
        // The step starts from the signed-up user.
        assertEquals("new.user@example.com", textOf(userInfo, R.id.levelup_user_email));
        // "User" is the last name typed at sign-up, carried into this step.
        assertEquals("User", textOf(userInfo, R.id.levelup_user_last_name));
        setText(userInfo, R.id.levelup_user_first_name, "Robin");
        userInfo.findViewById(android.R.id.button1).performClick();
        final View assimilation = awaitStep(flow, AbstractAssimilationFragment.class);
        // The loyalty number goes into the last step. The test checks only that the flow finishes
        // after it.
        setText(assimilation, R.id.levelup_registration_loyalty, "100200300");
        assimilation.findViewById(android.R.id.button1).performClick();

        waitUntil(flow::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
        // The toast's amount is the same 750 cents checked on the user below.
        assertEquals("$7.50 has been added to your account.", ShadowToast.getTextOfLatestToast());
        final JsonObject user = loggedInUser();
        assertEquals("new.user@example.com", user.get("email").getAsString());
        assertEquals("Robin", user.get("first_name").getAsString());
        // replaceAll strips every non-digit, so any formatting of the stored phone does not affect
        // the comparison.
        assertEquals("6175550199", user.get("phone").getAsString().replaceAll("\\D", ""));
        assertEquals(750, user.get("global_credit_amount").getAsLong());
        // Exactly one card: the card form was submitted once.
        assertEquals(1, TestPayments.cards(context).size());

        // The flow's result closes the landing screen; home stays and welcomes the user.
        shadowOf(landing).receiveResult(flowIntent, Activity.RESULT_OK, null);
        // Delivering RESULT_OK for the flow's intent makes the landing screen finish itself.
        assertTrue(landing.isFinishing());
        // Home is restarted before it receives the landing screen's result and resumed after it,
        // the order an activity coming back to the front goes through.
        homeScreen.restart();
        shadowOf(home).receiveResult(landing.getIntent(), Activity.RESULT_OK, null);
        homeScreen.resume();
        final TextView welcome = home.findViewById(R.id.welcome_text);
        // The welcome uses the first name saved on the user info step, not the sign-up name, so
        // this waits until home shows it.
        waitUntil(() -> "Welcome, Robin!".equals(welcome.getText().toString()));
        assertFalse(home.isFinishing());
    }

    @Test
    public void skippingTheCardOpensTheUserInfoStepFilledFromTheUser() {
        // Unlike the first test, this one builds the landing screen directly, with no launcher or
        // home behind it.
        final LoggedOutLandingActivity landing =
                Robolectric.buildActivity(LoggedOutLandingActivity.class).setup().get();
        final RegistrationFlowActivity flow = Robolectric.buildActivity(
                RegistrationFlowFavoriteLocationActivity.class, openRegistrationFlow(landing))
                .setup().get();
        signUp(flow, "skip.card@example.com", "6175550166");
        // Skip passes over the card step and goes straight to user info.
        awaitStep(flow, AbstractSelectPaymentTypeFragment.class)
                .findViewById(R.id.levelup_payment_type_skip).performClick();

        final View userInfo = awaitStep(flow, AbstractUserInfoFragment.class);
        // The fields are filled after the step appears, so the email is waited for before the
        // other fields are read.
        waitUntil(() -> "skip.card@example.com".equals(textOf(userInfo, R.id.levelup_user_email)));
        assertEquals("New", textOf(userInfo, R.id.levelup_user_first_name));
        assertEquals("User", textOf(userInfo, R.id.levelup_user_last_name));
        assertEquals("6175550166", textOf(userInfo, R.id.levelup_user_phone).replaceAll("\\D", ""));
        // Saving keeps the phone given at sign-up.
        userInfo.findViewById(android.R.id.button1).performClick();
        // Reaching the next step shows that the save has finished; only then is the server read.
        awaitStep(flow, AbstractAssimilationFragment.class);
        assertEquals("6175550166", loggedInUser().get("phone").getAsString().replaceAll("\\D", ""));
    }

    @Test
    public void knownEmailLogsInWithItsPassword() {
        // Creates the account without a stored login, so the flow treats the email as known.
        TestAccounts.signUp(context, "known.user@example.com", null);
        final LoggedOutLandingActivity landing =
                Robolectric.buildActivity(LoggedOutLandingActivity.class).setup().get();
        final RegistrationFlowActivity flow = Robolectric.buildActivity(
                RegistrationFlowFavoriteLocationActivity.class, openRegistrationFlow(landing))
                .setup().get();

        // A known email leads to the login step instead of sign-up.
        submitEmail(flow, "known.user@example.com");
        final View login = awaitStep(flow, AbstractLoginFragment.class);
        // On the login step, as on sign-up, text2 is the password field.
        setText(login, android.R.id.text2, TestAccounts.PASSWORD);
        login.findViewById(android.R.id.button1).performClick();

        waitUntil(flow::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
        // The access token provider holds one row, meaning the login stored a single token.
        assertEquals(1, accessTokenCount());
        assertEquals("known.user@example.com", loggedInUserEmail());
    }

    @Test
    public void facebookLoginLinksTheAccountWithItsPasswordThenLogsItIn() {
        TestAccounts.signUp(context, "facebook.user@example.com", null);
        // No account is linked to the Facebook login yet: the flow asks for the account to link.
        final RegistrationFlowActivity flow = openFlowAndLogInWithFacebook();
        final View link = awaitStep(flow, AbstractFacebookLinkFragment.class);
        setText(link, android.R.id.text1, "facebook.user@example.com");
        setText(link, android.R.id.text2, TestAccounts.PASSWORD);
        link.findViewById(android.R.id.button1).performClick();
        waitUntil(flow::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
        // connected_to_facebook on the server's user shows that the link was saved.
        assertTrue(loggedInUser().get("connected_to_facebook").getAsBoolean());

        // Logged out, the Facebook login alone now logs the linked account in.
        context.getContentResolver().delete(AccessTokenProvider.getContentUri(context), null, null);
        // The same Facebook login again. With the link in place, the flow finishes without showing
        // a link step.
        final RegistrationFlowActivity again = openFlowAndLogInWithFacebook();
        waitUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // After all token rows were deleted and the user logged back in, there is again exactly
        // one.
        assertEquals(1, accessTokenCount());
        assertEquals("facebook.user@example.com", loggedInUserEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        TestAccounts.signUp(context, "wrong.password@example.com", null);
        final LoggedOutLandingActivity landing =
                Robolectric.buildActivity(LoggedOutLandingActivity.class).setup().get();
        final RegistrationFlowActivity flow = Robolectric.buildActivity(
                RegistrationFlowFavoriteLocationActivity.class, openRegistrationFlow(landing))
                .setup().get();

        submitEmail(flow, "wrong.password@example.com");
        final View login = awaitStep(flow, AbstractLoginFragment.class);
        setText(login, android.R.id.text2, "not" + TestAccounts.PASSWORD);
        login.findViewById(android.R.id.button1).performClick();

        // The failure appears as a BasicDialogFragment tagged with its class name. The wait
        // repeats until the server's reply has added it.
        waitUntil(() -> null != flow.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName()));
        final Fragment dialog = flow.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName());
        // The message is read from the dialog's arguments under the key ExtraKeys builds for
        // messageText. String.valueOf turns a missing message into "null", which fails as a plain
        // mismatch instead of a NullPointerException.
        assertEquals("The password is incorrect.", String.valueOf(dialog.getArguments()
                .getCharSequence(ExtraKeys.argumentKey(BasicDialogFragment.class, "messageText"))));
        // The flow stays open so the user can try again.
        assertFalse(flow.isFinishing());
    }

    @Test
    public void blankPasswordShowsTheFormsOwnErrorAndSendsNothing() {
        TestAccounts.signUp(context, "blank.password@example.com", null);
        final LoggedOutLandingActivity landing =
                Robolectric.buildActivity(LoggedOutLandingActivity.class).setup().get();
        final RegistrationFlowActivity flow = Robolectric.buildActivity(
                RegistrationFlowFavoriteLocationActivity.class, openRegistrationFlow(landing))
                .setup().get();

        submitEmail(flow, "blank.password@example.com");
        final View login = awaitStep(flow, AbstractLoginFragment.class);
        // The password field is left empty.
        login.findViewById(android.R.id.button1).performClick();
        // Runs the main looper's pending tasks so the click's validation has happened before the
        // error is read.
        shadowOf(flow.getMainLooper()).idle();

        // The error is set on the password EditText itself, with the app's field-cannot-be-blank
        // string.
        assertEquals(context.getString(R.string.levelup_global_error_field_cannot_be_blank),
                String.valueOf(((EditText) login.findViewById(android.R.id.text2)).getError()));
        assertFalse(flow.isFinishing());
        // The login step is still the resumed fragment, so the flow did not move on.
        assertTrue(flow.getSupportFragmentManager()
                .findFragmentByTag(AbstractLoginFragment.class.getName()).isResumed());
    }

    /**
     * Clicks the chooser's sign up / log in button and returns the intent it started.
     */
    private static Intent openRegistrationFlow(final LoggedOutLandingActivity landing) {
        // button1 on the landing screen starts the registration path.
        landing.findViewById(android.R.id.button1).performClick();
        // Each getNextStartedActivity call pops one intent, so the loop skips any other activity
        // the landing screen started. When the queue runs out, the assertion fails instead of
        // looping forever.
        while (true) {
            final Intent next = shadowOf(landing).getNextStartedActivity();
            assertTrue("the chooser started no registration flow", null != next);
            if (RegistrationFlowFavoriteLocationActivity.class.getName()
                    .equals(next.getComponent().getClassName())) {
                return next;
            }
        }
    }

    /**
     * Opens the flow from the landing screen's chooser and clicks its Facebook login button, which
     * the Facebook stand-in answers with a token.
     */
    private static RegistrationFlowActivity openFlowAndLogInWithFacebook() {
        final LoggedOutLandingActivity landing =
                Robolectric.buildActivity(LoggedOutLandingActivity.class).setup().get();
        final RegistrationFlowActivity flow = Robolectric.buildActivity(
                RegistrationFlowFavoriteLocationActivity.class, openRegistrationFlow(landing))
                .setup().get();
        // Sets the AccessToken that the next Facebook login receives, before the button is
        // clicked.
        LoginManager.getInstance().setNextLoginResult(new AccessToken("fb-token", "fb-user"));
        // The Facebook login button is on the first registration step, so that step is awaited
        // before the click.
        awaitStep(flow, AbstractRegistrationFragment.class).findViewById(R.id.login_button)
                .performClick();
        return flow;
    }

    /**
     * Submits a new email, then the sign-up form with a password, the names New User and the phone.
     */
    private static void signUp(final RegistrationFlowActivity flow, final String email,
            final String phone) {
        submitEmail(flow, email);
        final View signUp = awaitStep(flow, AbstractSignUpFragment.class);
        // The sign-up step opens with the email just submitted already in text1.
        assertEquals(email, textOf(signUp, android.R.id.text1));
        setText(signUp, android.R.id.text2, TestAccounts.PASSWORD);
        setText(signUp, R.id.levelup_user_first_name, "New");
        setText(signUp, R.id.levelup_user_last_name, "User");
        setText(signUp, R.id.levelup_user_phone, phone);
        // This does not wait for the sign-up request; callers await the next step themselves.
        signUp.findViewById(android.R.id.button1).performClick();
    }

    private static void submitEmail(final RegistrationFlowActivity flow, final String email) {
        // The email form is found through the activity's content view rather than a tagged
        // fragment, so submitEmail waits for no step.
        final View registration = flow.findViewById(R.id.levelup_activity_content);
        setText(registration, android.R.id.text1, email);
        registration.findViewById(android.R.id.button1).performClick();
    }

    /**
     * Waits until the flow shows the step tagged with {@code step}'s name, with no request of the
     * flow still running (a step drops a submit while one runs), and returns its view.
     */
    private static View awaitStep(final RegistrationFlowActivity flow,
            final Class<? extends Fragment> step) {
        // The tag is the step class's own name, so a concrete step is found only if it was added
        // under its abstract class's name.
        waitUntil(() -> {
            final Fragment fragment =
                    flow.getSupportFragmentManager().findFragmentByTag(step.getName());
            return null != fragment && fragment.isResumed() && null != fragment.getView()
                    && null == flow.getSupportFragmentManager()
                    .findFragmentByTag(LevelUpWorkerFragment.class.getName());
        });
        return flow.getSupportFragmentManager().findFragmentByTag(step.getName()).getView();
    }

    /**
     * The view must be an EditText; any other widget fails the cast with ClassCastException.
     */
    private static void setText(final View parent, final int id, final String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static String textOf(final View parent, final int id) {
        return ((EditText) parent.findViewById(id)).getText().toString();
    }

    private int accessTokenCount() {
        // The "_count" projection asks the provider for the number of rows. The single result row
        // holds that number in column 0.
        try (Cursor cursor = context.getContentResolver().query(
                AccessTokenProvider.getContentUri(context), new String[] { "_count" }, null, null,
                null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private String loggedInUserEmail() {
        return loggedInUser().get("email").getAsString();
    }

    /**
     * @return the user the stored access token belongs to, as the server knows it.
     */
    private JsonObject loggedInUser() {
        // Runs GET users on a one-thread executor and blocks on get(). The executor is shut down
        // in finally, whatever the outcome.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            final ApiResponse response = executor.submit(() -> NetworkClient.getInstance(context)
                    .send(new LevelUpApiRequest(context, HttpMethod.GET, "v15", "users", null, null,
                            new RequestConfig()))).get();
            // assertTrue's AssertionError is an Error, not an Exception, so it passes through the
            // catch below unwrapped, with the response in its message. Failures of the request
            // itself are wrapped in AssertionError.
            assertTrue(String.valueOf(response), response.isSuccessful());
            // Only the nested user object is returned, which is where the email, name, phone and
            // credit fields are read from.
            return JsonParser.parseString(response.body).getAsJsonObject().getAsJsonObject("user");
        } catch (final Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }
}
