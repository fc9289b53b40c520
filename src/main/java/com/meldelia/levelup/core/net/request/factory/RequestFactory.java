package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the request factories and builders: holds the context and the request configuration
 * the requests are built with, and builds requests to the current version of the web API.
 */
public class RequestFactory {

    /**
     * The current version of the web API.
     */
    @NonNull
    public static final String VERSION = "v15";

    /**
     * The context the requests are built with.
     */
    @NonNull
    public final Context context;

    /**
     * The configuration the requests are built with; {@code null} sends no access token.
     */
    @Nullable
    public final RequestConfig requestConfig;

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public RequestFactory(@NonNull final Context context,
            @Nullable final RequestConfig requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;
    }

    /**
     * @param method the HTTP method.
     * @param endpoint the path below the version.
     * @param query the query parameters, or {@code null}.
     * @param body the body, or {@code null}.
     * @return a request to the current version of the web API.
     */
    @NonNull
    protected final ApiRequest newRequest(@NonNull final HttpMethod method,
            @NonNull final String endpoint, @Nullable final Map<String, String> query,
            @Nullable final JsonRequestBody body) {
        return new ApiRequest(context, method, VERSION, endpoint, query, body, requestConfig);
    }

    /**
     * @param endpoint the path below the version.
     * @return a GET request to the current version of the web API.
     */
    @NonNull
    protected final ApiRequest get(@NonNull final String endpoint) {
        return newRequest(HttpMethod.GET, endpoint, null, null);
    }

    /**
     * @param uri an absolute URL.
     * @return a GET request to {@code uri}.
     */
    @NonNull
    protected final ApiRequest get(@NonNull final Uri uri) {
        return new ApiRequest(context, HttpMethod.GET, uri, requestConfig);
    }

    /**
     * @param format the format of the path below the version.
     * @param args the arguments of the format.
     * @return the path.
     */
    @NonNull
    protected static String path(@NonNull final String format, final Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * @param location the location, or {@code null}.
     * @return the {@code lat} and {@code lng} query parameters of {@code location}; empty if it is
     * {@code null}.
     */
    @NonNull
    protected static Map<String, String> locationQuery(
            @Nullable final android.location.Location location) {
        final Map<String, String> query = new HashMap<>();
        if (null != location) {
            query.put("lat", Double.toString(location.getLatitude()));
            query.put("lng", Double.toString(location.getLongitude()));
        }
        return query;
    }

    /**
     * @param width the width in pixels, or {@code null}.
     * @param height the height in pixels, or {@code null}.
     * @return the query parameters of an image: the screen density and the size.
     */
    @NonNull
    protected final Map<String, String> imageQuery(@Nullable final String width,
            @Nullable final String height) {
        final Map<String, String> query = new HashMap<>();
        query.put("density",
                Float.toString(context.getResources().getDisplayMetrics().density));
        if (null != width) {
            query.put("width", width);
        }
        if (null != height) {
            query.put("height", height);
        }
        return query;
    }

    /**
     * @param url an absolute image URL.
     * @param width the width in pixels, or {@code null}.
     * @param height the height in pixels, or {@code null}.
     * @return a GET request for the image at {@code url} for this screen's density and the size.
     */
    @NonNull
    protected final ApiRequest imageRequest(@NonNull final String url,
            @Nullable final String width, @Nullable final String height) {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        for (final Map.Entry<String, String> entry : imageQuery(width, height).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return get(builder.build());
    }

    /**
     * @param key the key to wrap the object in.
     * @param object the object.
     * @return {@code {key: object}}.
     */
    @NonNull
    protected static JsonRequestBody wrap(@NonNull final String key,
            @NonNull final JsonObject object) {
        final JsonObject body = new JsonObject();
        body.add(key, object);
        return new JsonRequestBody(body);
    }

    /**
     * @param key the key to wrap the model in.
     * @param model a model, serialized as the web API expects (snake_case, amounts in cents).
     * @return {@code {key: model}}.
     */
    @NonNull
    protected static JsonRequestBody wrapModel(@NonNull final String key,
            @NonNull final Object model) {
        final Gson gson = ApiGsonBuilder.createBaseGson().create();
        final JsonElement element = gson.toJsonTree(model);
        return wrap(key, element.getAsJsonObject());
    }
}
