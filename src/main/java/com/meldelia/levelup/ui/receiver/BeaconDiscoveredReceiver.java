/*
 * Handles a beacon-discovered broadcast by posting a check-in for that beacon to the v15
 * beacon_checkins endpoint. The intent is ignored when it is null, when LevelUpIntents marks it
 * invalid, when it carries another action, or when it lacks the major or the minor id. The JSON
 * body nests both ids under a beacon key and adds common and device fields. The request is then
 * handed to SilentNetworkRequestService, so onReceive returns without waiting for the network.
 */
package com.meldelia.levelup.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.VersionedApiRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.BeaconRequestFactory;
import com.meldelia.levelup.core.service.SilentNetworkRequestService;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;

public final class BeaconDiscoveredReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Null is tested first, so isInvalid is never given a null intent.
        if (intent == null || LevelUpIntents.isInvalid(intent)) {
            return;
        }
        if ("com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED".equals(intent.getAction())) {
            final String majorId =
                    intent.getStringExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID");
            final String minorId =
                    intent.getStringExtra("com.meldelia.levelup.beacon.intent.extra.MINOR_ID");
            // Both ids are required; an intent that carries only one of them sends nothing.
            if (majorId != null && minorId != null) {
                // Asynchronously send a beacon check in.
                final AbstractRequestFactory requestFactory =
                        new BeaconRequestFactory(context, new RequestConfig());
                // The ids stay strings as read from the extras. For example, major "100" and minor
                // "7" give {"beacon": {"major_id": "100", "minor_id": "7"}} before the extra
                // fields are added.
                final JsonObject beacon = new JsonObject();
                beacon.addProperty("major_id", majorId);
                beacon.addProperty("minor_id", minorId);
                final JsonObject body = new JsonObject();
                body.add("beacon", beacon);
                // Common and device fields are merged into the same body object before it is
                // wrapped in the request.
                RequestUtils.addCommonFields(requestFactory.context, body);
                RequestUtils.addDeviceFields(requestFactory.context, body);
                final VersionedApiRequest request = new VersionedApiRequest(requestFactory.context,
                        HttpMethod.POST, "v15", "beacon_checkins", null, new JsonRequestBody(body),
                        requestFactory.requestConfig);
                SilentNetworkRequestService.start(context, request);
            }
        }
    }
}
