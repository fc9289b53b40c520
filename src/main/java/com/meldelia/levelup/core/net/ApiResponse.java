package com.meldelia.levelup.core.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.net.error.ErrorObject;
import com.meldelia.levelup.core.net.error.ErrorReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The answer to an {@link ApiRequest}: its status, body and, for a failed request, the errors the
 * server listed (a JSON array of {@code {"error": {"code": ..., "message": ..., "object": ...}}}).
 */
public class ApiResponse implements Parcelable {

    /**
     * Creates instances from a {@link Parcel}.
     */
    public static final Parcelable.Creator<ApiResponse> CREATOR =
            new Parcelable.Creator<ApiResponse>() {
                @Override
                public ApiResponse createFromParcel(final Parcel in) {
                    return new ApiResponse(in);
                }

                @Override
                public ApiResponse[] newArray(final int size) {
                    return new ApiResponse[size];
                }
            };

    /**
     * Key wrapping each error in the error list.
     */
    @NonNull
    private static final String ERROR_KEY = "error";

    /**
     * HTTP status code of the answer, or 0 if none arrived.
     */
    public final int statusCode;

    /**
     * The status of the answer.
     */
    @NonNull
    public final ErrorCode errorCode;

    /**
     * The body of the answer, or {@code null}.
     */
    @Nullable
    public final String body;

    /**
     * The errors the server listed; empty if there are none.
     */
    @NonNull
    public final List<Error> errors;

    /**
     * The JSON objects of {@link #errors}, in the same order.
     */
    @NonNull
    private final List<JsonObject> errorObjects;

    /**
     * The failure that kept an answer from arriving or being read, or {@code null}.
     */
    @Nullable
    private final Exception exception;

    /**
     * The {@code Link} header of the answer, or {@code null}.
     */
    @Nullable
    private final String linkHeader;

    /**
     * An answer that arrived.
     *
     * @param statusCode the HTTP status code.
     * @param serverHeader the {@code Server} header, or {@code null}.
     * @param body the body, or {@code null}.
     */
    public ApiResponse(final int statusCode, @Nullable final String serverHeader,
            @Nullable final String body) {
        this(statusCode, serverHeader, null, body);
    }

    /**
     * An answer that arrived.
     *
     * @param statusCode the HTTP status code.
     * @param serverHeader the {@code Server} header, or {@code null}.
     * @param linkHeader the {@code Link} header, or {@code null}.
     * @param body the body, or {@code null}.
     */
    public ApiResponse(final int statusCode, @Nullable final String serverHeader,
            @Nullable final String linkHeader, @Nullable final String body) {
        this(statusCode, ErrorCode.of(statusCode, serverHeader), body, null, linkHeader);
    }

    /**
     * A request that failed without an answer.
     *
     * @param errorCode the status, e.g. {@link ErrorCode#ERROR_NETWORK}.
     * @param exception the failure.
     */
    public ApiResponse(@NonNull final ErrorCode errorCode, @Nullable final Exception exception) {
        this(0, errorCode, null, exception, null);
    }

    /**
     * A copy of {@code response} with another status, e.g. after its body failed to parse.
     *
     * @param errorCode the new status.
     * @param response the response to copy.
     */
    public ApiResponse(@NonNull final ErrorCode errorCode, @NonNull final ApiResponse response) {
        this(response.statusCode, errorCode, response.body, response.exception, response.linkHeader);
    }

    /**
     * @param statusCode the HTTP status code, or 0.
     * @param errorCode the status.
     * @param body the body, or {@code null}.
     * @param exception the failure, or {@code null}.
     * @param linkHeader the {@code Link} header, or {@code null}.
     */
    private ApiResponse(final int statusCode, @NonNull final ErrorCode errorCode,
            @Nullable final String body, @Nullable final Exception exception,
            @Nullable final String linkHeader) {
        this.statusCode = statusCode;
        this.linkHeader = linkHeader;
        this.errorCode = errorCode;
        this.body = body;
        this.exception = exception;

        final List<JsonObject> objects = new ArrayList<>();
        final List<Error> parsed = new ArrayList<>();
        if (ErrorCode.OK != errorCode) {
            parseErrors(body, objects, parsed);
        }
        errorObjects = Collections.unmodifiableList(objects);
        errors = Collections.unmodifiableList(parsed);
    }

    /**
     * @param in the parcel to read from.
     */
    protected ApiResponse(@NonNull final Parcel in) {
        this(in.readInt(), ErrorCode.valueOf(in.readString()), in.readString(),
                (Exception) in.readSerializable(), in.readString());
    }

    /**
     * Parse the error list of a failed answer; a body that is not an error list gives no errors.
     *
     * @param body the body, or {@code null}.
     * @param objects receives the error objects.
     * @param parsed receives the parsed errors.
     */
    private static void parseErrors(@Nullable final String body,
            @NonNull final List<JsonObject> objects, @NonNull final List<Error> parsed) {
        if (null == body) {
            return;
        }

        try {
            final JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonArray()) {
                return;
            }

            final Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            final JsonArray array = root.getAsJsonArray();
            for (final JsonElement element : array) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                if (object.has(ERROR_KEY) && object.get(ERROR_KEY).isJsonObject()) {
                    object = object.getAsJsonObject(ERROR_KEY);
                }
                final Error error = gson.fromJson(object, Error.class);
                if (null != error) {
                    objects.add(object);
                    parsed.add(error);
                }
            }
        } catch (final JsonParseException | IllegalStateException e) {
            objects.clear();
            parsed.clear();
        }
    }

    /**
     * @return true if the request succeeded.
     */
    public final boolean isSuccessful() {
        return ErrorCode.OK == errorCode;
    }

    /**
     * @return true if the server listed errors.
     */
    public final boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * @return the first error the server listed, or {@code null}.
     */
    @Nullable
    public final Error getError() {
        return errors.isEmpty() ? null : errors.get(0);
    }

    /**
     * @param object the object the error is about.
     * @param reason the error code.
     * @return the first error about {@code object} with code {@code reason}, or {@code null}.
     */
    @Nullable
    public final Error getError(@NonNull final ErrorObject object,
            @NonNull final ErrorReason reason) {
        for (int i = 0; i < errorObjects.size(); i++) {
            final JsonObject candidate = errorObjects.get(i);
            if (matches(candidate, "object", object.toString())
                    && matches(candidate, "code", reason.toString())) {
                return errors.get(i);
            }
        }
        return null;
    }

    /**
     * @param object a JSON object.
     * @param key a key.
     * @param value the expected value.
     * @return true if {@code object} holds {@code value} under {@code key}.
     */
    private static boolean matches(@NonNull final JsonObject object, @NonNull final String key,
            @NonNull final String value) {
        final JsonElement element = object.get(key);
        return null != element && element.isJsonPrimitive() && value.equals(element.getAsString());
    }

    /**
     * @return the failure that kept an answer from arriving or being read, or {@code null}.
     */
    @Nullable
    public final Exception getException() {
        return exception;
    }

    /**
     * @return the {@code Link} header of the answer, or {@code null}.
     */
    @Nullable
    public final String getLinkHeader() {
        return linkHeader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(statusCode);
        dest.writeString(errorCode.name());
        dest.writeString(body);
        dest.writeSerializable(exception);
        dest.writeString(linkHeader);
    }

    @Override
    public String toString() {
        return "ApiResponse [statusCode=" + statusCode + ", errorCode=" + errorCode + ", body="
                + body + ", exception=" + exception + "]";
    }
}
