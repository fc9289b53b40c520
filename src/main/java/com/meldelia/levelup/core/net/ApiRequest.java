package com.meldelia.levelup.core.net;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * A request to the LevelUp web API. The URL is {@code <base URL><version>/<endpoint>} with the
 * query parameters appended, or an absolute URL taken from an earlier answer. Requests built with
 * a {@link RequestConfig} are sent with the stored access token.
 * <p>
 * Requests are {@link Parcelable} so that they survive in fragment arguments and saved state;
 * they are sent by {@link NetworkClient}.
 */
public class ApiRequest implements Parcelable {

    /**
     * Creates instances from a {@link Parcel}.
     */
    public static final Parcelable.Creator<ApiRequest> CREATOR =
            new Parcelable.Creator<ApiRequest>() {
                @Override
                public ApiRequest createFromParcel(final Parcel in) {
                    return new ApiRequest(in);
                }

                @Override
                public ApiRequest[] newArray(final int size) {
                    return new ApiRequest[size];
                }
            };

    /**
     * Thrown when the URL of a request cannot be built.
     */
    public static final class ApiRequestException extends Exception {
        /**
         * For {@link java.io.Serializable}.
         */
        private static final long serialVersionUID = 3505735618471154871L;

        /**
         * @param cause the cause.
         */
        public ApiRequestException(@NonNull final Throwable cause) {
            super(cause);
        }
    }

    /**
     * The HTTP method.
     */
    @NonNull
    public final HttpMethod method;

    /**
     * The full URL, query included.
     */
    @NonNull
    private final String url;

    /**
     * The JSON body, or {@code null}.
     */
    @Nullable
    private final String body;

    /**
     * True if the stored access token is sent with the request.
     */
    private final boolean authenticated;

    /**
     * A request to {@code <base URL><version>/<endpoint>}, sent with the stored access token.
     *
     * @param context the context.
     * @param method the HTTP method.
     * @param version the API version, e.g. {@code v15}.
     * @param endpoint the path below the version.
     * @param query the query parameters, or {@code null}.
     * @param body the body, or {@code null}.
     * @param config the request configuration, or {@code null} to send no access token.
     */
    public ApiRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String version, @NonNull final String endpoint,
            @Nullable final Map<String, String> query, @Nullable final JsonRequestBody body,
            @Nullable final RequestConfig config) {
        this(method, buildUrl(context, version, endpoint, query), body, null != config);
    }

    /**
     * A request to {@code <base URL><version>/<endpoint>}, sent without an access token.
     *
     * @param context the context.
     * @param method the HTTP method.
     * @param version the API version, e.g. {@code v15}.
     * @param endpoint the path below the version.
     * @param query the query parameters, or {@code null}.
     * @param body the body, or {@code null}.
     */
    public ApiRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String version, @NonNull final String endpoint,
            @Nullable final Map<String, String> query, @Nullable final JsonRequestBody body) {
        this(context, method, version, endpoint, query, body, null);
    }

    /**
     * A request to an absolute URL, for example a link taken from an earlier answer.
     *
     * @param context the context.
     * @param method the HTTP method.
     * @param uri the absolute URL.
     * @param config the request configuration, or {@code null} to send no access token.
     */
    public ApiRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final Uri uri, @Nullable final RequestConfig config) {
        this(method, uri.toString(), null, null != config);
    }

    /**
     * @param method the HTTP method.
     * @param url the full URL.
     * @param body the body, or {@code null}.
     * @param authenticated true to send the stored access token.
     */
    private ApiRequest(@NonNull final HttpMethod method, @NonNull final String url,
            @Nullable final JsonRequestBody body, final boolean authenticated) {
        this.method = method;
        this.url = url;
        this.body = (null == body) ? null : body.getContent();
        this.authenticated = authenticated;
    }

    /**
     * @param in the parcel to read from.
     */
    protected ApiRequest(@NonNull final Parcel in) {
        method = HttpMethod.valueOf(in.readString());
        url = in.readString();
        body = in.readString();
        authenticated = 1 == in.readInt();
    }

    /**
     * @param context the context.
     * @param version the API version.
     * @param endpoint the path below the version.
     * @param query the query parameters, or {@code null}.
     * @return the full URL.
     */
    @NonNull
    private static String buildUrl(@NonNull final Context context, @NonNull final String version,
            @NonNull final String endpoint, @Nullable final Map<String, String> query) {
        final Uri.Builder builder = Uri.parse(RequestUtils.getBaseUrl(context)).buildUpon()
                .appendEncodedPath(version).appendEncodedPath(endpoint);

        if (null != query) {
            for (final Map.Entry<String, String> entry : query.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return builder.build().toString();
    }

    /**
     * @return the URL of this request.
     * @throws ApiRequestException if the URL is malformed.
     */
    @NonNull
    public final URL getUrl() throws ApiRequestException {
        try {
            return new URL(url);
        } catch (final MalformedURLException e) {
            throw new ApiRequestException(e);
        }
    }

    /**
     * @return the URL of this request as a {@link Uri}.
     */
    @NonNull
    public final Uri getUri() {
        return Uri.parse(url);
    }

    /**
     * @return the JSON body, or {@code null}.
     */
    @Nullable
    public final String getBody() {
        return body;
    }

    /**
     * @return true if the stored access token is sent with this request.
     */
    public final boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * @param context the context.
     * @return the headers to send: accept, user agent, device model, API key and, for an
     * authenticated request when a token is stored, the authorization.
     */
    @NonNull
    public final Map<String, String> getRequestHeaders(@NonNull final Context context) {
        return RequestUtils.getDefaultHeaders(context,
                authenticated ? RequestUtils.getAuthToken(context) : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(method.name());
        dest.writeString(url);
        dest.writeString(body);
        dest.writeInt(authenticated ? 1 : 0);
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
