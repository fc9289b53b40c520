/*
 * Builds a Volley GET request for one location's credit. The URL comes from a versioned API
 * request for the v15 locations/<id>/credit endpoint. The headers are read from that same API
 * request whenever Volley asks for them. The caller supplies the response listener, and no error
 * listener is set.
 */
package com.meldelia.levelup.ui.locationcredit;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.VersionedApiRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.LocationRequestFactory;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.Map;

import org.json.JSONObject;

public final class LocationCreditRequestFactory {

    public final JsonObjectRequest createRequest(final Context context,
            final LocationValue location,
            final Response.Listener<JSONObject> responseListener) {
        final AbstractRequestFactory requestFactory =
                new LocationRequestFactory(context, new RequestConfig());
        // The id is written in decimal, so an id of 42 gives the endpoint locations/42/credit.
        final String endpoint = String.format("locations/%s/credit",
                Long.toString(location.location.getId()));
        final ApiRequest apiRequest = new VersionedApiRequest(requestFactory.context, HttpMethod.GET,
                "v15", endpoint, null, null, requestFactory.requestConfig);
        final String url;
        try {
            // Building the URL can throw the checked ApiRequestException. It is rethrown as a
            // RuntimeException, so createRequest needs no throws clause and the caller gets an
            // exception instead of a request.
            url = apiRequest.getUrl().toString();
        } catch (final ApiRequest.ApiRequestException e) {
            throw new RuntimeException(e);
        }
        final JsonObjectRequest _request = new JsonObjectRequest(url, responseListener, null) {
            @Override
            public final Map<String, String> getHeaders() {
                // Headers are worked out again on each call rather than stored, using the context
                // that was passed to createRequest.
                return apiRequest.getRequestHeaders(context);
            }
        };
        return _request;
    }
}
