package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;

/**
 * Builds login requests.
 */
public class LoginRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     */
    public LoginRequestFactory(@NonNull final Context context) {
        super(context, new RequestConfig());
    }

    /**
     * @param email the email address.
     * @param password the password.
     * @return a login request.
     */
    @NonNull
    public final ApiRequest newLoginRequest(@NonNull final String email, @NonNull final String password) {
        final JsonObject fields = new JsonObject();
        fields.addProperty("username", email);
        fields.addProperty("password", password);
        return newAccessTokenRequest(fields);
    }

    /**
     * @param fields the fields identifying the user.
     * @return a request for an access token.
     */
    @NonNull
    private ApiRequest newAccessTokenRequest(@NonNull final JsonObject fields) {
        fields.addProperty("api_key", RequestUtils.getApiKey(context));
        return new ApiRequest(context, HttpMethod.POST, VERSION, "access_tokens", null,
                wrap("access_token", fields), null);
    }
}
