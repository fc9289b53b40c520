// Stand-in for the Appboy SDK (com.appboy.models.outgoing.AppboyProperties): the SDK is not
// available here. The properties of an event, kept as a JSON object.
package com.appboy.models.outgoing;

import android.support.annotation.NonNull;

import com.appboy.models.IPutIntoJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The properties of an event.
 */
public final class AppboyProperties implements IPutIntoJson<JSONObject> {

    /**
     * The properties.
     */
    @NonNull
    private final JSONObject properties;

    /**
     * Makes empty properties.
     */
    public AppboyProperties() {
        this(new JSONObject());
    }

    /**
     * @param properties the properties; copied.
     */
    public AppboyProperties(@NonNull final JSONObject properties) {
        JSONObject copy;
        try {
            copy = new JSONObject(properties.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        this.properties = copy;
    }

    @Override
    @NonNull
    public JSONObject forJsonPut() {
        return properties;
    }
}
