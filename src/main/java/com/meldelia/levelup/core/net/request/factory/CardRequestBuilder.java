package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds credit card requests.
 */
public class CardRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public CardRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param cardNumber the card number.
     * @param cvv the security code.
     * @param expirationMonth the expiration month.
     * @param expirationYear the expiration year.
     * @param name the name on the card, or {@code null}.
     * @param oneOrderOnly true if the card is used for one order only.
     * @param postalCode the billing postal code.
     * @return a request adding the card.
     */
    @NonNull
    public final ApiRequest create(@NonNull final String cardNumber, @NonNull final String cvv,
            @NonNull final String expirationMonth, @NonNull final String expirationYear,
            @Nullable final String name, final boolean oneOrderOnly,
            @NonNull final String postalCode) {
        final JsonObject card = new JsonObject();
        card.addProperty("number", cardNumber);
        card.addProperty("cvv", cvv);
        card.addProperty("expiration_month", expirationMonth);
        card.addProperty("expiration_year", expirationYear);
        card.addProperty("name", name);
        card.addProperty("one_order_only", oneOrderOnly);
        card.addProperty("postal_code", postalCode);
        return newRequest(HttpMethod.POST, "credit_cards", null, wrap("credit_card", card));
    }

    /**
     * @param card the card.
     * @return a request deleting the card.
     */
    @NonNull
    public final ApiRequest delete(@NonNull final CreditCard card) {
        return newRequest(HttpMethod.DELETE, path("credit_cards/%d", card.getId()), null, null);
    }

    /**
     * @param card the card.
     * @return a request making the card the one used for payments.
     */
    @NonNull
    public final ApiRequest promote(@NonNull final CreditCard card) {
        final JsonObject update = new JsonObject();
        update.addProperty("activate", true);
        return new ApiRequest(context, HttpMethod.PUT, "v14", path("credit_cards/%d", card.getId()),
                null, wrap("credit_card", update), requestConfig);
    }
}
