package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

/**
 * Builds login requests.
 */
public class LoginRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     */
    public LoginRequestBuilder(@NonNull final Context context) {
        super(context, new RequestConfig());
    }

    /**
     * @param email the email address.
     * @param password the password.
     * @return a login request.
     */
    @NonNull
    public final ApiRequest buildLoginRequest(@NonNull final String email, @NonNull final String password) {
        final JsonObject fields = new JsonObject();
        fields.addProperty("username", email);
        fields.addProperty("password", password);
        return newAccessTokenRequest(fields);
    }

    /**
     * @param facebookAccessToken the Facebook access token.
     * @return a login request.
     */
    @NonNull
    public final ApiRequest buildFacebookLoginRequest(@NonNull final String facebookAccessToken) {
        final JsonObject fields = new JsonObject();
        fields.addProperty("facebook_access_token", facebookAccessToken);
        return newAccessTokenRequest(fields);
    }

    /**
     * @param facebookAccessToken the Facebook access token.
     * @param email the email address.
     * @param password the password.
     * @return a login request linking the Facebook account.
     */
    @NonNull
    public final ApiRequest buildFacebookLinkRequest(@NonNull final String facebookAccessToken,
            @NonNull final String email, @NonNull final String password) {
        final JsonObject fields = new JsonObject();
        fields.addProperty("facebook_access_token", facebookAccessToken);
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
