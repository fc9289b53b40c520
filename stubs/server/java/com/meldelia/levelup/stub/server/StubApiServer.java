/*
 * Stands in for the app's web API server (the LevelUp-style v14/v15 JSON API that the app's
 * resources levelup_api_scheme/levelup_api_authority point at), which can't be had here. A small
 * in-process HTTP server on localhost, built on the JDK's com.sun.net.httpserver and Gson.
 */
package com.meldelia.levelup.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stub API server. Start it with {@link #start()} (port {@link #DEFAULT_PORT}, the one the
 * app's resources name) or {@link #start(int)}, and stop it with {@link #stop()}. Every answer is
 * computed from the request and the server's {@link StubState}: the catalogue (merchant, locations,
 * hours, menus, campaigns) comes from {@code /stub-api/catalog.json} on the class path; users,
 * cards, orders and the rest start empty.
 */
public final class StubApiServer {

    /** The port of {@code http://localhost:18473}, the authority in the app's resources. */
    public static final int DEFAULT_PORT = 18473;

    /** Class path resource holding the catalogue. */
    static final String CATALOG_RESOURCE = "/stub-api/catalog.json";

    /** Gson for reading and writing bodies. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A tiny PNG (1x1, opaque green) served for every image URL. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwWBAAAAIkASGONH4iAAAAAElFTkSuQmCC");

    /** The JDK HTTP server. */
    private final HttpServer http;

    /** The threads answering requests. */
    private final ExecutorService executor;

    /** The routes, in the order they are tried. */
    private final List<Route> routes = new ArrayList<>();

    /** The server's state; every request runs while holding its lock. */
    private final StubState state;

    private StubApiServer(final int port, final StubState theState) throws IOException {
        state = theState;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            final Thread thread = new Thread(runnable, "stub-api-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        AccountHandlers.register(this, state);
        CatalogHandlers.register(this, state);
        OrderHandlers.register(this, state);
        RewardHandlers.register(this, state);
        WebPageHandlers.register(this, state);
        image("v14/campaigns/{id}/image");
        image("v15/locations/{id}/image");
        image("v15/rewards/{id}/image");
        image("v15/{goals}/{id}/image");
    }

    /** Starts a server on {@link #DEFAULT_PORT} with the catalogue from the class path. */
    public static StubApiServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    /**
     * Starts a server on {@code port} (0 picks a free one) with the catalogue from the class path.
     *
     * @param port the port on the loopback address.
     * @return the running server.
     * @throws IOException if the port can't be bound or the catalogue can't be read.
     */
    public static StubApiServer start(final int port) throws IOException {
        try (InputStream in = StubApiServer.class.getResourceAsStream(CATALOG_RESOURCE)) {
            if (null == in) {
                throw new IOException("Catalogue not on the class path: " + CATALOG_RESOURCE);
            }
            final JsonObject catalog = JsonParser.parseString(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            final StubApiServer server = new StubApiServer(port, new StubState(catalog));
            server.http.start();
            return server;
        }
    }

    /** Stops the server and its threads. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** @return the port the server listens on. */
    public int getPort() {
        return http.getAddress().getPort();
    }

    /** @return the base URL, {@code http://localhost:<port>/}. */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    /**
     * What was posted to the record-only endpoints, for tests to check.
     *
     * @param kind {@code gcm_devices}, {@code beacon_checkins}, {@code password_resets} or
     * {@code reward_transfers} (transfers to people without an account).
     * @return a copy of the records, oldest first.
     */
    public JsonArray getRecords(final String kind) {
        synchronized (state) {
            return state.records.containsKey(kind) ? state.records.get(kind).deepCopy() : new JsonArray();
        }
    }

    /**
     * Takes a campaign out of the catalogue, for tests of a campaign the server doesn't have.
     *
     * @param id the campaign's id.
     */
    public void removeCampaign(final long id) {
        synchronized (state) {
            state.campaigns.remove(id);
        }
    }

    /** Revokes every access token, as the server does when it ends the users' sessions. */
    public void revokeTokens() {
        synchronized (state) {
            state.tokens.clear();
        }
    }

    /**
     * Sets the kind of interstitial offered after orders at a location, as the catalogue's
     * {@code interstitial_type} of the location does.
     *
     * @param locationId the location's id.
     * @param type {@code share}, {@code claim}, {@code url} or {@code no_action}.
     */
    public void setInterstitialType(final long locationId, final String type) {
        synchronized (state) {
            state.locations.get(locationId).addProperty("interstitial_type", type);
        }
    }

    /** Runs the server until the process is stopped: {@code StubApiServer [port]}. */
    public static void main(final String[] args) throws Exception {
        final StubApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stub API server on " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    /** Adds a route. */
    void route(final String method, final String pattern, final Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    private void image(final String pattern) {
        route("GET", pattern, request -> new Response(200, null).bytes(PNG, "image/png"));
    }

    private void serve(final HttpExchange exchange) throws IOException {
        Response response;
        try {
            final Request request = new Request(exchange);
            response = null;
            boolean pathKnown = false;
            for (final Route route : routes) {
                final Map<String, String> params = route.match(request.segments);
                if (null != params) {
                    pathKnown = true;
                    if (route.method.equals(request.method)) {
                        request.params.putAll(params);
                        synchronized (state) {
                            response = route.handler.handle(request);
                        }
                        break;
                    }
                }
            }
            if (null == response) {
                throw pathKnown ? new ApiError(405, null, null, "method_not_allowed",
                        "Method not allowed.") : ApiError.notFound("resource");
            }
        } catch (final ApiError e) {
            response = e.toResponse();
        } catch (final RuntimeException e) {
            response = new ApiError(400, null, null, "bad_request",
                    "Bad request: " + e).toResponse();
        }
        response.send(exchange);
    }

    /** Formats a time as ISO 8601 with offset, e.g. {@code 2024-05-01T12:30:00+00:00}. */
    static String isoTime(final Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date) + "+00:00";
    }

    /** Wraps a value: {@code {"key": value}}. */
    static JsonObject wrap(final String key, final JsonElement value) {
        final JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** Wraps each value: an array of {@code {"key": value}}. */
    static JsonArray wrapAll(final String key, final Iterable<? extends JsonElement> values) {
        final JsonArray array = new JsonArray();
        for (final JsonElement value : values) {
            array.add(wrap(key, value));
        }
        return array;
    }

    /** Builds an object from alternating keys and values (anything Gson can turn into JSON). */
    static JsonObject obj(final Object... keysAndValues) {
        final JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            final Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value
                    : GSON.toJsonTree(value));
        }
        return object;
    }

    /** @return a new object with the given keys of {@code source} (null where absent). */
    static JsonObject copy(final JsonObject source, final String... keys) {
        final JsonObject object = new JsonObject();
        for (final String key : keys) {
            object.add(key, source.has(key) ? source.get(key).deepCopy() : JsonNull.INSTANCE);
        }
        return object;
    }

    /** @return the string at {@code key}, trimmed, or null if absent or null. */
    static String text(final JsonObject object, final String key) {
        final JsonElement value = object.get(key);
        return null == value || value.isJsonNull() ? null : value.getAsString().trim();
    }

    /** @return the number at {@code key}, or {@code fallback} if absent or null. */
    static long num(final JsonObject object, final String key, final long fallback) {
        final JsonElement value = object.get(key);
        return null == value || value.isJsonNull() ? fallback : value.getAsLong();
    }

    /** The objects of a JSON array (or none), unwrapped from {@code {"key": {...}}} where so. */
    static List<JsonObject> objects(final JsonElement array, final String key) {
        final List<JsonObject> list = new ArrayList<>();
        if (null != array && array.isJsonArray()) {
            for (final JsonElement element : array.getAsJsonArray()) {
                final JsonObject object = element.getAsJsonObject();
                list.add(object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key)
                        : object);
            }
        }
        return list;
    }

    /**
     * One page (query {@code page}, from 1) of a list as wrapped objects, with a
     * {@code Link: <...>; rel="next"} header when more follow.
     */
    static Response page(final Request r, final int size, final List<JsonObject> all,
            final String key) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
        } catch (final NumberFormatException e) {
            page = 1;
        }
        final Response response = Response.ok(wrapAll(key,
                all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        if (page * size < all.size()) {
            final StringBuilder url = new StringBuilder(r.baseUrl).append(String.join("/", r.segments));
            final Map<String, String> query = new LinkedHashMap<>(r.query);
            query.put("page", String.valueOf(page + 1));
            char separator = '?';
            for (final Map.Entry<String, String> entry : query.entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
                separator = '&';
            }
            response.header("Link", "<" + url + ">; rel=\"next\"");
        }
        return response;
    }

    /** Answers a request. */
    @FunctionalInterface
    interface Handler {
        /** Answers the request, or throws an {@link ApiError} to answer with an error list. */
        Response handle(Request request) throws ApiError;
    }

    /** A method, a path pattern and its handler. */
    private static final class Route {
        private final String method;
        private final String[] pattern;
        private final Handler handler;

        Route(final String theMethod, final String[] thePattern, final Handler theHandler) {
            method = theMethod;
            pattern = thePattern;
            handler = theHandler;
        }

        Map<String, String> match(final String[] segments) {
            if (segments.length != pattern.length) {
                return null;
            }
            final Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else if (!pattern[i].equals(segments[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** A parsed request. */
    static final class Request {
        final String method;
        final String[] segments;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final JsonElement body;
        final String baseUrl;
        final String authorization;

        Request(final HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.US);
            final URI uri = exchange.getRequestURI();
            String path = uri.getRawPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            segments = path.split("/");
            for (int i = 0; i < segments.length; i++) {
                segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            }
            final String rawQuery = uri.getRawQuery();
            if (null != rawQuery) {
                for (final String pair : rawQuery.split("&")) {
                    final int eq = pair.indexOf('=');
                    final String name = eq < 0 ? pair : pair.substring(0, eq);
                    final String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            final String text;
            try (InputStream in = exchange.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            body = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            final String host = exchange.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (null != host ? host
                    : "localhost:" + exchange.getLocalAddress().getPort()) + "/";
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        /** @return the access token from {@code Authorization: token <t>}, or null. */
        String token() {
            if (null == authorization) {
                return null;
            }
            final String value = authorization.trim();
            return value.regionMatches(true, 0, "token ", 0, 6) ? value.substring(6).trim() : null;
        }

        /** The value of a path parameter. */
        String param(final String name) {
            return params.get(name);
        }

        /** The value of a numeric path parameter; 404 if it is not a number. */
        long id(final String name) throws ApiError {
            try {
                return Long.parseLong(params.get(name));
            } catch (final NumberFormatException e) {
                throw ApiError.notFound(name);
            }
        }

        /** A numeric query parameter, or null if absent or not a number. */
        Double queryDouble(final String name) {
            try {
                final String value = query.get(name);
                return null == value || value.isEmpty() ? null : Double.valueOf(value);
            } catch (final NumberFormatException e) {
                return null;
            }
        }

        /** The body object, unwrapped from {@code {"key": {...}}} when so wrapped. */
        JsonObject object(final String key) {
            if (!body.isJsonObject()) {
                return new JsonObject();
            }
            final JsonObject object = body.getAsJsonObject();
            return object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key)
                    : object;
        }
    }

    /** A response: status, optional JSON body, optional headers. */
    static final class Response {
        final int status;
        final JsonElement json;
        final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] raw;
        private String contentType = "application/json; charset=utf-8";

        Response(final int theStatus, final JsonElement theJson) {
            status = theStatus;
            json = theJson;
        }

        /** A 200 response with that body. */
        static Response ok(final JsonElement json) {
            return new Response(200, json);
        }

        Response header(final String name, final String value) {
            headers.put(name, value);
            return this;
        }

        Response bytes(final byte[] bytes, final String type) {
            raw = bytes;
            contentType = type;
            return this;
        }

        void send(final HttpExchange exchange) throws IOException {
            final byte[] bytes = null != raw ? raw
                    : null == json ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.getResponseHeaders().set("Server", "stub-api-server");
            for (final Map.Entry<String, String> header : headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            final boolean noBody = bytes.length == 0 || 204 == status
                    || "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, noBody ? -1 : bytes.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        }
    }

    /** An error answer: a status and a list of {@code {"error": {...}}} objects. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;

        final int status;
        final JsonArray errors = new JsonArray();

        ApiError(final int theStatus, final String object, final String field, final String code,
                final String message) {
            super(message);
            status = theStatus;
            add(object, field, code, message);
        }

        /** Adds one more error to the list. */
        ApiError add(final String object, final String field, final String code,
                final String message) {
            final JsonObject error = new JsonObject();
            error.addProperty("object", object);
            error.addProperty("field", field);
            error.addProperty("code", code);
            error.addProperty("message", message);
            errors.add(wrap("error", error));
            return this;
        }

        static ApiError notFound(final String object) {
            return new ApiError(404, object, null, "not_found", "The " + object.replace('_', ' ')
                    + " could not be found.");
        }

        static ApiError invalid(final String object, final String field, final String code,
                final String message) {
            return new ApiError(422, object, field, code, message);
        }

        Response toResponse() {
            return new Response(status, errors);
        }
    }
}
