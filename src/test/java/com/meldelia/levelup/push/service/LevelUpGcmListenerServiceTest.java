package com.meldelia.levelup.push.service;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestServices;
import com.meldelia.levelup.ui.activity.LoggedOutLandingActivity;
import com.meldelia.levelup.ui.activity.ReceiptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Push: the device's registration on APP_INITIALIZE, and the messages GCM delivers to the app's
 * listener service.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpGcmListenerServiceTest {

    private StubApiServer server;

    private Application context;

    @Before
    public void setUp() throws Exception {
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
        TestAccounts.signUpAndLogIn(context, "pushed@example.com", null);
        TestServices.drain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appInitializeRegistersTheDevice() throws Exception {
        context.sendBroadcast(new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE")
                .setPackage(context.getPackageName()));
        waitUntil(() -> {
            TestServices.runStarted();
            return server.getRecords("gcm_devices").size() == 1;
        });
        final JsonObject device = server.getRecords("gcm_devices").get(0).getAsJsonObject();
        assertEquals(InstanceID.getInstance(context).getToken("100000000001", "GCM", null),
                device.get("registration_id").getAsString());
    }

    @Test
    public void receiptMessageInTheBackgroundPostsANotificationOpeningTheReceipt() {
        deliver(message("uuid", "order-123", "message", "Thanks for your order"));

        final List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        final Notification notification = notifications.get(0);
        assertEquals("Thanks for your order",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        final Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        final Intent receipt = opened[opened.length - 1];
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("order-123", receipt.getStringExtra(
                "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));
    }

    @Test
    public void receiptMessageInTheForegroundOpensTheReceiptAtOnce() {
        Robolectric.buildActivity(LoggedOutLandingActivity.class).setup();
        while (shadowOf(context).getNextStartedActivity() != null) {
            // Drained.
        }

        deliver(message("uuid", "order-456", "message", "Thanks"));

        final Intent receipt = shadowOf(context).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("order-456", receipt.getStringExtra(
                "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void refundedByOrderAheadMessageIsIgnored() {
        deliver(message("state", "refunded_by_order_ahead", "message", "Refunded"));

        assertTrue(notifications().isEmpty());
    }

    private static Bundle message(final String... keysAndValues) {
        final Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /**
     * Hands the message to the app's listener service on a worker thread, as GCM does.
     */
    private void deliver(final Bundle data) {
        final LevelUpGcmListenerService service =
                Robolectric.buildService(LevelUpGcmListenerService.class).create().get();
        final Thread delivery = new Thread(() -> service.onMessageReceived("100000000001", data));
        delivery.start();
        waitUntil(() -> !delivery.isAlive());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
