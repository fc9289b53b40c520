package com.meldelia.levelup.core.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Parses an HTTP Link header (RFC 5988) such as {@code <https://host/path?page=2>; rel="next"}.
 */
public final class LinkHeaderParser {

    /**
     * A parsed link: its target and its parameters.
     */
    public static final class LinkHeader {

        /**
         * The target of the link.
         */
        @NonNull
        public final Uri uri;

        @NonNull
        private final Map<String, String> parameters;

        LinkHeader(@NonNull final Uri uri, @NonNull final Map<String, String> parameters) {
            this.uri = uri;
            this.parameters = parameters;
        }

        /**
         * @param name the parameter name (case insensitive).
         * @return the parameter value without quotes, or null if absent.
         */
        @Nullable
        public String getParameter(@NonNull final String name) {
            return parameters.get(name.toLowerCase(Locale.US));
        }
    }

    /**
     * Thrown for a malformed Link header.
     */
    public static final class ParseException extends Exception {

        private static final long serialVersionUID = 1L;

        ParseException(@NonNull final String message) {
            super(message);
        }
    }

    /**
     * Parses the first link of a Link header.
     *
     * @param header the header value.
     * @return the link.
     * @throws ParseException if the header is malformed.
     */
    @NonNull
    public static LinkHeader parse(@NonNull final String header) throws ParseException {
        final String value = header.trim();
        if (!value.startsWith("<")) {
            throw new ParseException("Link header must start with '<': " + header);
        }
        final int end = value.indexOf('>');
        if (end < 0) {
            throw new ParseException("Link header has no '>': " + header);
        }
        final Uri uri = Uri.parse(value.substring(1, end).trim());
        final Map<String, String> parameters = new HashMap<>();
        String rest = value.substring(end + 1);
        final int nextLink = rest.indexOf(',');
        if (nextLink >= 0) {
            rest = rest.substring(0, nextLink);
        }
        for (final String part : rest.split(";")) {
            final String parameter = part.trim();
            if (parameter.isEmpty()) {
                continue;
            }
            final int equals = parameter.indexOf('=');
            if (equals <= 0) {
                throw new ParseException("Malformed Link header parameter: " + parameter);
            }
            String parameterValue = parameter.substring(equals + 1).trim();
            if (parameterValue.length() >= 2 && parameterValue.startsWith("\"")
                    && parameterValue.endsWith("\"")) {
                parameterValue = parameterValue.substring(1, parameterValue.length() - 1);
            }
            parameters.put(parameter.substring(0, equals).trim().toLowerCase(Locale.US),
                    parameterValue);
        }
        return new LinkHeader(uri, parameters);
    }

    private LinkHeaderParser() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
