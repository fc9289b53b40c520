package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

import java.util.Locale;

/**
 * Builds requests updating the current user.
 */
public final class AuthRequestBuilder {

    private AuthRequestBuilder() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

    /**
     * Builds a request updating the current user with the fields set on it.
     */
    public static class Builder extends RequestFactory {

        /**
         * The fields of the user to update.
         */
        @NonNull
        private final JsonObject user = new JsonObject();

        /**
         * The custom attributes to update.
         */
        @NonNull
        private final JsonObject customAttributes = new JsonObject();

        /**
         * @param context the context.
         * @param requestConfig the request configuration.
         */
        public Builder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
            super(context, requestConfig);
        }

        /**
         * @param name the name of the field.
         * @param value the value, or {@code null}.
         * @return this builder.
         */
        @NonNull
        public final Builder putField(@NonNull final String name, @Nullable final String value) {
            user.addProperty(name, value);
            return this;
        }

        /**
         * @param name the name of the attribute.
         * @param value the value, or {@code null}.
         * @return this builder.
         */
        @NonNull
        public final Builder putCustomAttribute(@NonNull final String name,
                @Nullable final String value) {
            customAttributes.addProperty(name, value);
            return this;
        }

        /**
         * @param gender the gender, or {@code null}.
         * @return this builder.
         */
        @NonNull
        public final Builder setGender(@Nullable final User.Gender gender) {
            return putField("gender",
                    (null == gender) ? null : gender.toString().toLowerCase(Locale.US));
        }

        /**
         * @param customGender the custom gender, or {@code null}.
         * @return this builder.
         */
        @NonNull
        public final Builder setCustomGender(@Nullable final String customGender) {
            return putField("custom_gender", customGender);
        }

        /**
         * @param phone the phone number, or {@code null}.
         * @return this builder.
         */
        @NonNull
        public final Builder setPhone(@Nullable final String phone) {
            return putField("phone", phone);
        }

        /**
         * @return a request updating the current user.
         */
        @NonNull
        public final ApiRequest build() {
            final JsonObject fields = user.deepCopy();
            if (0 != customAttributes.size()) {
                fields.add("custom_attributes", customAttributes.deepCopy());
            }
            return newRequest(HttpMethod.PUT, "users", null, wrap("user", fields));
        }
    }
}
