package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends {@link ApiRequest}s over HTTP and reads their answers into {@link ApiResponse}s.
 */
public final class NetworkClient {

    /**
     * Largest answer body read, in bytes; a larger one gives
     * {@link ErrorCode#ERROR_RESPONSE_TOO_LARGE}.
     */
    private static final int MAX_RESPONSE_SIZE = 10 * 1024 * 1024;

    /**
     * Connect and read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 30 * 1000;

    /**
     * Size of the read buffer.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * @param context the application context.
     */
    private NetworkClient(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @param context the context.
     * @return a client for the application context.
     */
    @NonNull
    public static NetworkClient getInstance(@NonNull final Context context) {
        return new NetworkClient(context.getApplicationContext());
    }

    /**
     * Sends {@code request} and waits for its answer. Call it off the main thread.
     *
     * @param request the request to send.
     * @return the answer; a failure to connect gives {@link ErrorCode#ERROR_NETWORK}.
     */
    @NonNull
    @WorkerThread
    public ApiResponse send(@NonNull final ApiRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) request.getUrl().openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.method.name());
            for (final Map.Entry<String, String> header
                    : request.getRequestHeaders(context).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            final String body = request.getBody();
            if (null != body) {
                final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        JsonRequestBody.CONTENT_TYPE + "; charset=utf-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }

            final int statusCode = connection.getResponseCode();
            final String server = connection.getHeaderField("Server");
            final InputStream in = (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST)
                    ? connection.getErrorStream() : connection.getInputStream();
            final String content;
            try {
                content = read(in);
            } catch (final ResponseTooLargeException e) {
                return new ApiResponse(ErrorCode.ERROR_RESPONSE_TOO_LARGE, e);
            }
            return new ApiResponse(statusCode, server, connection.getHeaderField("Link"), content);
        } catch (final ApiRequest.ApiRequestException e) {
            return new ApiResponse(ErrorCode.ERROR_UNKNOWN, e);
        } catch (final IOException e) {
            return new ApiResponse(ErrorCode.ERROR_NETWORK, e);
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * @param in the stream to read, or {@code null}.
     * @return its content as UTF-8, or {@code null} if there is no stream.
     * @throws IOException if reading fails.
     * @throws ResponseTooLargeException if the content exceeds {@link #MAX_RESPONSE_SIZE}.
     */
    @Nullable
    private static String read(@Nullable final InputStream in)
            throws IOException, ResponseTooLargeException {
        if (null == in) {
            return null;
        }

        try (InputStream input = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while (-1 != (count = input.read(buffer))) {
                if (out.size() + count > MAX_RESPONSE_SIZE) {
                    throw new ResponseTooLargeException();
                }
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Thrown when an answer is larger than {@link #MAX_RESPONSE_SIZE}.
     */
    private static final class ResponseTooLargeException extends Exception {
        /**
         * For {@link java.io.Serializable}.
         */
        private static final long serialVersionUID = -2190283614227510743L;

        ResponseTooLargeException() {
            super("Response larger than " + MAX_RESPONSE_SIZE + " bytes");
        }
    }
}
