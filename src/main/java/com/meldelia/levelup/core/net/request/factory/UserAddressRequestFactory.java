package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

import java.util.Locale;

/**
 * Builds user address requests.
 */
public class UserAddressRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public UserAddressRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @return a request for the addresses of the user.
     */
    @NonNull
    public final ApiRequest build() {
        return get("user_addresses");
    }

    /**
     * @param type the type of the address.
     * @param extendedAddress the second address line.
     * @param locality the city.
     * @param postalCode the postal code.
     * @param region the state or region.
     * @param streetAddress the street address.
     * @return a request adding the address.
     */
    @NonNull
    public final ApiRequest createRequest(@NonNull final UserAddress.AddressType type,
            @Nullable final String extendedAddress, @NonNull final String locality,
            @NonNull final String postalCode, @NonNull final String region,
            @NonNull final String streetAddress) {
        final JsonObject address = new JsonObject();
        address.addProperty("address_type", type.toString().toLowerCase(Locale.US));
        address.addProperty("extended_address", extendedAddress);
        address.addProperty("locality", locality);
        address.addProperty("postal_code", postalCode);
        address.addProperty("region", region);
        address.addProperty("street_address", streetAddress);
        return newRequest(HttpMethod.POST, "user_addresses", null, wrap("user_address", address));
    }
}
