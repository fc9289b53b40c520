/*
 * Obtains a GCM token on the IntentService worker thread and registers it with the gcm_devices API
 * endpoint and with Appboy. Nothing happens unless Google Play Services reports SUCCESS. A blank
 * sender ID throws IllegalStateException, while an IOException from the token fetch is only
 * logged. The POST body nests the token and device fields under gcm_device and adds common fields
 * at the top level, then SilentNetworkRequestService is started with that request.
 */
package com.meldelia.levelup.push.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.factory.GcmRegistrationRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.core.service.SilentNetworkRequestService;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;
import com.meldelia.levelup.push.R;

import java.io.IOException;

public final class GcmRegistrationIntentService extends IntentService {
    public GcmRegistrationIntentService() {
        super(GcmRegistrationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Ignore missing intents and intents rejected by the guard.
        if (intent == null || LevelUpIntents.isInvalid(intent)) {
            return;
        }

        // Any status other than SUCCESS, including ones the user could resolve by updating Play
        // Services, skips registration without logging.
        final boolean playServicesAvaliable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;

        if (!playServicesAvaliable) {
            return;
        }

        try {
            final InstanceID instanceID = InstanceID.getInstance(this);
            final String senderId = getString(R.string.levelup_gcm_sender_id);
            // Only IOException is caught below, so a blank sender ID leaves this method as an
            // unchecked exception rather than a logged skip.
            if (TextUtils.isEmpty(senderId)) {
                throw new IllegalStateException(
                        "@string/levelup_gcm_sender_id is not set in res/values/strings_api_keys.xml");
            }
            final String token = instanceID.getToken(senderId, "GCM", null);

            // A null or empty token skips both the API request and the Appboy registration.
            if (!TextUtils.isEmpty(token)) {
                final RequestFactory factory =
                        new GcmRegistrationRequestFactory(this, new RequestConfig());
                final com.google.gson.JsonObject registration = new com.google.gson.JsonObject();
                registration.addProperty("registration_id", token);
                RequestUtils.addDeviceFields(factory.context, registration);
                // The resulting shape is {"gcm_device": {"registration_id": token, plus device
                // fields}, plus common fields}.
                final com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                body.add("gcm_device", registration);
                RequestUtils.addCommonFields(factory.context, body);
                // The request is handed to SilentNetworkRequestService as a POST to gcm_devices
                // under v15 with the factory's request config.
                SilentNetworkRequestService.start(this,
                        new ApiRequest(factory.context, HttpMethod.POST, "v15", "gcm_devices", null,
                                new JsonRequestBody(body), factory.requestConfig));
                // Appboy gets the same token, and only after the API request has been handed off.
                com.appboy.Appboy.getInstance(this).registerAppboyPushMessages(token);
            }
        } catch (IOException e) {
            Log.e(GcmRegistrationIntentService.class.getSimpleName(),
                    "Could not get a GCM token; push registration did not complete", e);
        }
    }
}
