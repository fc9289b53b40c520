package com.meldelia.levelup.core.model.factory.json.orderahead;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;

/**
 * Writes an order-ahead {@link Order} as the body of a request: {"order": {...}}, with its items
 * and options wrapped under their own type keys.
 */
public final class OrderJsonFactory {

    /**
     * Writes the wrapped models of the order.
     */
    @NonNull
    private final Gson gson = ApiGsonBuilder.createGson().create();

    /**
     * @param order the order to place.
     * @return the request body.
     */
    @NonNull
    public JsonRequestBody toRequestSerializer(@NonNull final Order order) {
        return new JsonRequestBody(gson.toJsonTree(order, Order.class).getAsJsonObject());
    }
}
