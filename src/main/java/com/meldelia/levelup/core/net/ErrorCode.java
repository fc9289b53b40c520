package com.meldelia.levelup.core.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.HttpURLConnection;

/**
 * The status of an {@link ApiResponse}, derived from the HTTP status code of the answer or from
 * the failure that kept an answer from arriving.
 */
public enum ErrorCode {
    /**
     * The request succeeded (2xx other than 202).
     */
    OK,
    /**
     * The server accepted the request and is still processing it (202).
     */
    PROCESSING,
    /**
     * The resource was not found (404).
     */
    ERROR_NOT_FOUND,
    /**
     * The user must log in again (401).
     */
    LOGIN_REQUIRED,
    /**
     * The app must be upgraded to keep using the API (426).
     */
    UPGRADE,
    /**
     * The server rejected the request or failed to handle it (other 4xx and 5xx).
     */
    ERROR_SERVER,
    /**
     * No answer arrived, because of a network failure.
     */
    ERROR_NETWORK,
    /**
     * The answer could not be parsed.
     */
    ERROR_PARSING,
    /**
     * The answer was too large to read.
     */
    ERROR_RESPONSE_TOO_LARGE,
    /**
     * Any other failure.
     */
    ERROR_UNKNOWN;

    /**
     * HTTP status for "Upgrade Required".
     */
    private static final int HTTP_UPGRADE_REQUIRED = 426;

    /**
     * Map an HTTP status code to its {@link ErrorCode}.
     *
     * @param statusCode the HTTP status code of the answer.
     * @param serverHeader the answer's {@code Server} header, or {@code null}; it is not needed to
     * tell the status and is accepted for the callers that have it.
     * @return the matching {@link ErrorCode}.
     */
    @NonNull
    public static ErrorCode of(final int statusCode, @Nullable final String serverHeader) {
        final ErrorCode result;

        if (HttpURLConnection.HTTP_ACCEPTED == statusCode) {
            result = PROCESSING;
        } else if (statusCode >= HttpURLConnection.HTTP_OK
                && statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            result = OK;
        } else if (HttpURLConnection.HTTP_NOT_FOUND == statusCode) {
            result = ERROR_NOT_FOUND;
        } else if (HttpURLConnection.HTTP_UNAUTHORIZED == statusCode) {
            result = LOGIN_REQUIRED;
        } else if (HTTP_UPGRADE_REQUIRED == statusCode) {
            result = UPGRADE;
        } else if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            result = ERROR_SERVER;
        } else {
            result = ERROR_UNKNOWN;
        }

        return result;
    }
}
