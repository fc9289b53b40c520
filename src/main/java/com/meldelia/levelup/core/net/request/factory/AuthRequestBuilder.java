package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for the current user and password resets.
 */
public class AuthRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public AuthRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @return a request for the current user.
     */
    @NonNull
    public final ApiRequest build() {
        return get("users");
    }

    /**
     * @param email the email address of the account.
     * @return a request mailing a password reset to {@code email}.
     */
    @NonNull
    public final ApiRequest forEmail(@NonNull final String email) {
        final JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return newRequest(HttpMethod.POST, "password_reset", null, new JsonRequestBody(body));
    }
}
