package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.net.ErrorCode;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import okhttp3.Headers;
import retrofit2.Response;

/**
 * Thrown when there is a problem calling an api.
 *
 * The {@link #errors} will always contain a list of errors as returned from the API, which may
 * be empty.
 */
public final class ApiException extends Exception {
    /**
     * SerialVersionUID.
     */
    private static final long serialVersionUID = -1654338994810604429L;

    public static final ApiExceptionCompanion Companion = new ApiExceptionCompanion();

    /**
     * The response from the server, if any.
     */

    private final Response<?> response;

    /**
     * The errors parsed from the response's body.
     */
    private final List<Error> errors;

    /**
     * Error code for debug output.
     */

    private final ErrorCode details;

    /**
     * Create a new ApiException.
     *
     * @param message The message.
     * @param response The response from the server, or {@code null}.
     * @param errorList The parsed {@link Error}s, if any.
     */
    public ApiException(final String message,
                        final Response<?> response,
                        final List<Error> errorList) {
        super(message);

        this.response = response;
        // The list is wrapped, not copied, and a null errorList throws here. Callers must pass at
        // least an empty list.
        this.errors = Collections.unmodifiableList(errorList);
        // Details exist only when there is a server response. Network failures leave them null.
        this.details = (response != null) ? toErrorDetails(response) : null;
    }

    @SuppressWarnings("unchecked")
    ApiException(Throwable t) {
        // Used for failures with no HTTP response, so the response is null and the errors list is
        // fixed.
        this(t, null, (List) EmptyList.INSTANCE);
    }

    /**
     * Create a new ApiException.
     *
     * @param t The {@link Throwable} that caused this exception.
     * @param response the response from the server, or {@code null}.
     * @param errorList The parsed {@link Error}s, if any.
     */
    public ApiException(final Throwable t,
                        final Response<?> response,
                        final List<Error> errorList) {
        super(t);

        this.response = response;
        this.errors = Collections.unmodifiableList(errorList);
        this.details = (response != null) ? toErrorDetails(response) : null;
    }
    /**
     * @param response The response to parse.
     * @return The parsed {@link ErrorCode}.
     */
    private static ErrorCode toErrorDetails(final Response<?> response) {
        Headers headers = response.headers();
        String serverHeader;
        if (headers != null) {
            // When several Server headers are present, the first one is used.
            List<String> serverHeaderArray = headers.values("Server");
            if (serverHeaderArray != null && !serverHeaderArray.isEmpty()) {
                serverHeader = CollectionsKt.first(serverHeaderArray);
            } else {
                serverHeader = null;
            }
        } else {
            serverHeader = null;
        }
        // The error code pairs the response's status with the Server header, which may be null.
        return ErrorCode.of(response.code(), serverHeader);
    }


    public static final class ApiExceptionCompanion {
        private ApiExceptionCompanion() {
        }
    }
}
