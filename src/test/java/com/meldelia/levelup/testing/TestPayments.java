package com.meldelia.levelup.testing;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.CardRequestBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Payment data of the logged-in test user on the stub API server, sent through the app's own
 * network client and request builders.
 */
public final class TestPayments {

    /**
     * A card number the server accepts (it passes the Luhn check).
     */
    public static final String CARD_NUMBER = "4111111111111111";

    private TestPayments() {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds a card to the logged-in user's account.
     *
     * @param context a context.
     * @param number the card number.
     * @return the server's card object.
     */
    @NonNull
    public static JsonObject addCard(@NonNull final Context context, @NonNull final String number) {
        return addCard(context, number, "12", "2040");
    }

    /**
     * Adds a card with the given expiration to the logged-in user's account.
     *
     * @return the server's card object.
     */
    @NonNull
    public static JsonObject addCard(@NonNull final Context context, @NonNull final String number,
            @NonNull final String month, @NonNull final String year) {
        return send(context, new CardRequestBuilder(context, new RequestConfig())
                .create(number, "123", month, year, "Test User", false, "02110"))
                .getAsJsonObject("credit_card");
    }

    /**
     * @param context a context.
     * @return the data of the logged-in user's payment token on the server.
     */
    @NonNull
    public static String paymentTokenData(@NonNull final Context context) {
        return send(context, new LevelUpApiRequest(context, HttpMethod.GET, "v15", "payment_token",
                null, null, new RequestConfig())).getAsJsonObject("payment_token").get("data")
                .getAsString();
    }

    /**
     * @param context a context.
     * @return the logged-in user's cards on the server.
     */
    @NonNull
    public static JsonArray cards(@NonNull final Context context) {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            final ApiResponse response = executor.submit(() -> NetworkClient.getInstance(context)
                    .send(new LevelUpApiRequest(context, HttpMethod.GET, "v15", "credit_cards",
                            null, null, new RequestConfig()))).get();
            return JsonParser.parseString(response.body).getAsJsonArray();
        } catch (final Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Sends a request of the logged-in user through the app's network client.
     *
     * @return the server's answer.
     */
    @NonNull
    public static JsonObject send(@NonNull final Context context, @NonNull final ApiRequest request) {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            final ApiResponse response =
                    executor.submit(() -> NetworkClient.getInstance(context).send(request)).get();
            if (!response.isSuccessful()) {
                throw new AssertionError("request failed: " + response);
            }
            return JsonParser.parseString(response.body).getAsJsonObject();
        } catch (final Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }
}
