// Stand-in for Google Play services InstanceID (com.google.android.gms.iid
// .InstanceIDListenerService): the SDK is not available here. Starting the service with any
// intent tells it that the tokens were refreshed.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Told when the tokens of the app instance must be fetched again.
 */
public class InstanceIDListenerService extends Service {

    /**
     * Called when the tokens must be fetched again.
     */
    public void onTokenRefresh() {
        // Nothing by default.
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
