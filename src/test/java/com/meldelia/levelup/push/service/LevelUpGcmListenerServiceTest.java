/*
 * Tests push handling against the stub server from StubServerTest, with a logged-in account.
 * Registration is confirmed by running started work until the server holds one gcm_devices record
 * whose registration id equals the InstanceID token. Messages are delivered by starting
 * LevelUpGcmListenerService with the message bundle and waiting until it stops itself. The tests
 * then inspect the shadowed notifications and started activities. tap sends a notification's
 * content intent and resolves the opened intent through the package manager, so the target screen
 * must also be declared in the manifest.
 */
package com.meldelia.levelup.push.service;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonApiRequest;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.testing.TestServices;
import com.meldelia.levelup.ui.activity.LoggedOutLandingActivity;
import com.meldelia.levelup.ui.activity.PermissionsRequestActivity;
import com.meldelia.levelup.ui.activity.ReceiptActivity;
import com.meldelia.levelup.ui.activity.ReferAFriendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Push: the device's registration on APP_INITIALIZE and on a token refresh, and the messages GCM
 * delivers to the app's listener service.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpGcmListenerServiceTest extends StubServerTest {

    /**
     * The context as an Application, whose shadow records the activities that get started.
     */
    private Application app;

    @Before
    public void setUp() {
        app = (Application) context;
        TestAccounts.signUpAndLogIn(context, "pushed@example.com", null);
        TestServices.drain();
    }

    @Test
    public void appInitializeRegistersTheDevice() throws Exception {
        context.sendBroadcast(new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE")
                .setPackage(context.getPackageName()));
        assertRegistered();
    }

    @Test
    public void tokenRefreshRegistersTheDevice() throws Exception {
        // Resolving this action proves the manifest routes it to LevelUpInstanceIDListenerService.
        final Intent refresh = new Intent("com.google.android.gms.iid.InstanceID")
                .setPackage(context.getPackageName());
        assertEquals(LevelUpInstanceIDListenerService.class.getName(),
                context.getPackageManager().resolveService(refresh, 0).serviceInfo.name);
        // Starting the service with the refresh intent runs its handling, which must register the
        // device.
        Robolectric.buildService(LevelUpInstanceIDListenerService.class, refresh).create()
                .startCommand(0, 1);
        assertRegistered();
    }

    @Test
    public void receiptMessageInTheBackgroundPostsANotificationOpeningTheReceipt() {
        // No activity is running, so the receipt message must become a notification.
        deliver(message("uuid", "order-123", "message", "Thanks for your order"));

        final Notification notification = onlyNotification();
        assertEquals("Thanks for your order",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping opens the receipt screen with the order's uuid as an extra.
        final Intent receipt = tap(notification, ReceiptActivity.class);
        assertEquals("order-123", receipt.getStringExtra(
                "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));
    }

    @Test
    public void receiptMessageInTheForegroundOpensTheReceiptAtOnce() {
        // A resumed activity puts the app in the foreground.
        Robolectric.buildActivity(LoggedOutLandingActivity.class).setup();
        // Empties the record of activities started during setup, so the next one read is the one
        // the message starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Drained.
        }

        deliver(message("uuid", "order-456", "message", "Thanks"));

        final Intent receipt = shadowOf(app).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("order-456", receipt.getStringExtra(
                "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));
        // In the foreground the receipt opens directly and no notification is posted.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void inviteMessagePostsANotificationOpeningReferAFriend() {
        deliver(message("invite", "true", "message", "Invite your friends"));

        tap(onlyNotification(), ReferAFriendActivity.class);
    }

    @Test
    public void permissionsRequestMessageOpensTheServersRequestToAccept() {
        final JsonObject body = JsonParser.parseString("{\"permissions_request\": {\"app_id\": 1,"
                + " \"mobile_app_identifier\": \"com.example.caller\","
                + " \"permission_keynames\": [\"read_user_basic_info\"]}}").getAsJsonObject();
        // Creates a permissions request on the server; it is sent twice to make two pending
        // requests.
        final JsonApiRequest create = new JsonApiRequest(context, HttpMethod.POST, "v15",
                "permissions_requests", null, new JsonRequestBody(body), new RequestConfig());
        final String id = TestPayments.send(context, create)
                .getAsJsonObject("permissions_request").get("id").getAsString();
        // A later request waits too; the message names the first.
        final String later = TestPayments.send(context, create)
                .getAsJsonObject("permissions_request").get("id").getAsString();

        // The message carries the first request's id, so only that request should be acted on.
        deliver(message("permissions_request_id", id, "message", "An app asks for access"));

        // The screen is built from the intent the notification opens, so it receives the same
        // extras.
        final PermissionsRequestActivity screen = Robolectric.buildActivity(
                PermissionsRequestActivity.class,
                tap(onlyNotification(), PermissionsRequestActivity.class)).setup().get();
        // Clicking android.R.id.button1 accepts the request, as the state check below confirms.
        TestNavigation.awaitPermissionsRequest(screen).findViewById(android.R.id.button1)
                .performClick();
        // Polls until the screen finishes, then reads its result.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("accepted", permissionsRequestState(id));
        // The later request stays pending, which shows only the named request was accepted.
        assertEquals("pending", permissionsRequestState(later));
    }

    /** @return the state of the permissions request with that id, as the server has it. */
    private String permissionsRequestState(final String id) {
        return TestPayments.send(context, new LevelUpApiRequest(context, HttpMethod.GET, "v15",
                "permissions_requests/" + id, null, null, new RequestConfig()))
                .getAsJsonObject("permissions_request").get("state").getAsString();
    }

    @Test
    public void messageIsShownOnlyWhileNotificationsAreOn() {
        final String toggle =
                "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle";
        // The toggle is stored as a string, so false and true are written as text.
        PreferenceStorage.putString(context, toggle, "false");
        deliver(message("message", "Come back soon"));
        // With the toggle off the message posts nothing.
        assertTrue(notifications().isEmpty());

        PreferenceStorage.putString(context, toggle, "true");
        deliver(message("message", "Come back soon"));
        onlyNotification();
    }

    @Test
    public void refundedByOrderAheadMessageIsIgnored() {
        // A message in this state posts no notification even though it carries message text.
        deliver(message("state", "refunded_by_order_ahead", "message", "Refunded"));

        assertTrue(notifications().isEmpty());
    }

    /**
     * Runs the registration the app started and checks that the server got the device's token.
     */
    private void assertRegistered() throws Exception {
        // Registration runs as started work, so each poll runs that work before counting server
        // records.
        waitUntil(() -> {
            TestServices.runStarted();
            return server.getRecords("gcm_devices").size() == 1;
        });
        final JsonObject device = server.getRecords("gcm_devices").get(0).getAsJsonObject();
        // The token is fetched with the same sender id that deliver puts in the from extra.
        assertEquals(InstanceID.getInstance(context).getToken("100000000001", "GCM", null),
                device.get("registration_id").getAsString());
    }

    private static Bundle message(final String... keysAndValues) {
        final Bundle data = new Bundle();
        // Arguments alternate key and value; an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /**
     * Starts the app's listener service with the message, as GCM does, and waits until it has
     * handled it.
     */
    private void deliver(final Bundle data) {
        // The message travels as intent extras, with the from key alongside them.
        final LevelUpGcmListenerService service = Robolectric.buildService(
                LevelUpGcmListenerService.class,
                new Intent().putExtras(data).putExtra("from", "100000000001"))
                .create().startCommand(0, 1).get();
        // The service stops itself once the message is handled; waiting for that ensures the
        // notification and activity checks see its results.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification onlyNotification() {
        final List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        return notifications.get(0);
    }

    /**
     * Taps the notification and checks the screen it opens, which the manifest declares.
     *
     * @return the intent that opens the screen.
     */
    private Intent tap(final Notification notification, final Class<? extends Activity> screen) {
        try {
            // Sending the content intent starts its activity, which the application shadow
            // records.
            notification.contentIntent.send();
        } catch (final PendingIntent.CanceledException e) {
            // A canceled intent fails the test as an assertion.
            throw new AssertionError(e);
        }
        final Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // Resolving the intent shows the activity is declared in the manifest, not just named in
        // the intent.
        assertEquals(screen.getName(),
                context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        return opened;
    }
}
