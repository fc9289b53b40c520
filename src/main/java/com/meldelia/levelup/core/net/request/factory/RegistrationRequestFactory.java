package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;

/**
 * Builds registration requests.
 */
public class RegistrationRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public RegistrationRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param email the email address.
     * @param firstName the first name.
     * @param lastName the last name.
     * @param phone the phone number, or {@code null}.
     * @param password the password.
     * @param location the location of the user, or {@code null}.
     * @return a request creating the user.
     */
    @NonNull
    public final ApiRequest newRegisterRequest(@NonNull final String email,
            @NonNull final String firstName, @NonNull final String lastName,
            @Nullable final String phone, @NonNull final String password,
            @Nullable final Location location) {
        final JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        if (null != location) {
            user.addProperty("latitude", location.getLatitude());
            user.addProperty("longitude", location.getLongitude());
        }
        final JsonObject body = new JsonObject();
        body.add("user", user);
        body.addProperty("api_key", RequestUtils.getApiKey(context));
        return newRequest(HttpMethod.POST, "users", null, new JsonRequestBody(body));
    }
}
