// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GcmListenerService): the SDK is
// not available here. A message is delivered by starting the service with an intent whose extras
// are the message data ("from" holds the sender), handed to onMessageReceived on a worker thread as
// the SDK does; nothing is received over the network.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Receives the push messages of the app.
 */
public class GcmListenerService extends Service {

    /**
     * Called for each message received.
     *
     * @param from the sender id.
     * @param data the message data.
     */
    public void onMessageReceived(final String from, final Bundle data) {
        // Nothing by default.
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            final Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            final String from = data.getString("from");
            data.remove("from");
            new Thread(() -> {
                onMessageReceived(from, data);
                stopSelf(startId);
            }, "gcm-listener").start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
