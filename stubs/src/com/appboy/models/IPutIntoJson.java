// Stand-in for the Appboy SDK (com.appboy.models.IPutIntoJson): the SDK is not available here.
package com.appboy.models;

/**
 * A model that can be written as JSON.
 *
 * @param <T> the JSON type, e.g. a JSONObject or JSONArray.
 */
public interface IPutIntoJson<T> {

    /**
     * @return the JSON form of the model.
     */
    T forJsonPut();
}
