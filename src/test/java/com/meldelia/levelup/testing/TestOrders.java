package com.meldelia.levelup.testing;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Completed orders on the stub API server for a logged-in test user: adds a card, then places,
 * submits and polls an order-ahead order through the server's order-ahead API until it completes,
 * so it shows in the user's order history.
 */
public final class TestOrders {

    /**
     * A location of the stub catalogue that offers pickup with menu 1.
     */
    public static final long LOCATION_ID = 101;

    private TestOrders() {
        throw new UnsupportedOperationException();
    }

    /**
     * Places and completes an order of the given menu items at {@link #LOCATION_ID} for the
     * logged-in user (adding a card first if the user has none).
     *
     * @param context a context.
     * @param itemIds menu item ids of menu 1 without required options (e.g. 1002, 1003, 1004).
     * @return the order's UUID.
     */
    @NonNull
    public static String placeCompletedOrder(@NonNull final Context context,
            @NonNull final long... itemIds) {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(() -> place(context, itemIds)).get();
        } catch (final Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    @NonNull
    private static String place(@NonNull final Context context, @NonNull final long... itemIds)
            throws InterruptedException {
        final JsonObject cards = send(context, HttpMethod.GET, "credit_cards", null);
        if (0 == cards.getAsJsonArray("items").size()) {
            final JsonObject card = new JsonObject();
            card.addProperty("number", "4111111111111111");
            card.addProperty("expiration_month", "12");
            card.addProperty("expiration_year", "2040");
            send(context, HttpMethod.POST, "credit_cards", wrap("credit_card", card));
        }

        final JsonObject order = new JsonObject();
        order.addProperty("location_id", LOCATION_ID);
        final JsonArray items = new JsonArray();
        for (final long id : itemIds) {
            final JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("quantity", 1);
            items.add(wrap("item", item));
        }
        order.add("items", items);
        final String uuid = send(context, HttpMethod.POST, "order_ahead/orders",
                wrap("order", order)).get("uuid").getAsString();
        send(context, HttpMethod.POST, "order_ahead/orders/" + uuid + "/complete",
                new JsonObject());
        for (int i = 0; i < 5; i++) {
            if ("completed".equals(send(context, HttpMethod.GET, "order_ahead/orders/" + uuid,
                    null).get("state").getAsString())) {
                return uuid;
            }
        }
        throw new AssertionError("order " + uuid + " did not complete");
    }

    @NonNull
    private static JsonObject wrap(@NonNull final String key, @NonNull final JsonObject value) {
        final JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    /**
     * @return the response's JSON object; a JSON array is returned under "items".
     */
    @NonNull
    private static JsonObject send(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String endpoint, final JsonObject body) {
        final ApiResponse response = NetworkClient.getInstance(context).send(new ApiRequest(
                context, method, "v15", endpoint, null,
                null == body ? null : new JsonRequestBody(body), new RequestConfig()));
        if (response.statusCode < 200 || response.statusCode >= 300) {
            throw new AssertionError(method + " " + endpoint + " failed: " + response);
        }
        final com.google.gson.JsonElement json = JsonParser.parseString(response.body);
        if (json.isJsonArray()) {
            final JsonObject list = new JsonObject();
            list.add("items", json);
            return list;
        }
        return json.getAsJsonObject();
    }
}
