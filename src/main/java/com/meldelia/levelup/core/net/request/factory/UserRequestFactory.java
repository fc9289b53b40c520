package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.NetRequest;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for users.
 */
public class UserRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public UserRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @return a request for the current user.
     */
    @NonNull
    public final NetRequest createRequest() {
        return new NetRequest(context, HttpMethod.GET, VERSION, "users", null, null, requestConfig);
    }

    /**
     * Builds a request for a user by id.
     */
    public static class Builder extends RequestFactory {

        /**
         * The id of the user.
         */
        @Nullable
        private String userId;

        /**
         * @param context the context.
         * @param requestConfig the request configuration.
         */
        public Builder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
            super(context, requestConfig);
        }

        /**
         * @param id the id of the user.
         * @return this builder.
         */
        @NonNull
        public final Builder setUserId(@NonNull final String id) {
            userId = id;
            return this;
        }

        /**
         * @return a request for the user, or for the current user if no id is set.
         */
        @NonNull
        public final ApiRequest build() {
            return get((null == userId) ? "users" : path("users/%s", userId));
        }
    }

    /**
     * Builds a request updating the phone number of the current user.
     */
    public static class UpdateRequestBuilder extends RequestFactory {

        /**
         * The phone number.
         */
        @Nullable
        private String phoneNumber;

        /**
         * @param context the context.
         * @param requestConfig the request configuration.
         */
        public UpdateRequestBuilder(@NonNull final Context context,
                @Nullable final RequestConfig requestConfig) {
            super(context, requestConfig);
        }

        /**
         * @param phone the phone number.
         * @return this builder.
         */
        @NonNull
        public final UpdateRequestBuilder setPhoneNumber(@Nullable final String phone) {
            phoneNumber = phone;
            return this;
        }

        /**
         * @return a request updating the current user.
         */
        @NonNull
        public final ApiRequest build() {
            final JsonObject user = new JsonObject();
            user.addProperty("phone", phoneNumber);
            return newRequest(HttpMethod.PUT, "users", null, wrap("user", user));
        }
    }
}
