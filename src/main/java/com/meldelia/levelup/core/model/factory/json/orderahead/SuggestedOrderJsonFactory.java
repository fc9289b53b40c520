package com.meldelia.levelup.core.model.factory.json.orderahead;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates {@link SuggestedOrder}s from JSON; the API lists them as [{"order": {...}}, ...].
 */
public final class SuggestedOrderJsonFactory {

    /**
     * Reads the wrapped models of the orders.
     */
    @NonNull
    private final Gson gson = ApiGsonBuilder.createGson().create();

    /**
     * @param json the JSON text of an array of suggested orders.
     * @return the suggested orders, in the order given.
     */
    @NonNull
    public List<SuggestedOrder> fromList(@NonNull final String json) {
        final List<SuggestedOrder> orders = new ArrayList<>();
        for (final JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            orders.add(gson.fromJson(element, SuggestedOrder.class));
        }
        return orders;
    }
}
