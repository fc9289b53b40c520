/*
 * On token refresh, fetches a new GCM token and passes it to AppsFlyer's
 * updateServerUninstallToken. It then reruns GcmRegistrationIntentService so the API registration
 * uses the new token.
 */
package com.meldelia.levelup.push.service;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.iid.InstanceID;
import com.meldelia.levelup.push.R;

import java.io.IOException;

public final class LevelUpInstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        final InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
        try {
            final String token = instanceID.getToken(getString(R.string.levelup_gcm_sender_id),
                    "GCM", null);
            if (token != null) {
                // Pass the new token to AppsFlyer.
                AppsFlyerLib.getInstance()
                        .updateServerUninstallToken(getApplicationContext(), token);
            }
        } catch (IOException e) {
        }
        // Runs even when the fetch failed or returned null, since the service fetches its own
        // token and checks availability.
        Intent i = new Intent(this, GcmRegistrationIntentService.class);
        startService(i);
    }
}
