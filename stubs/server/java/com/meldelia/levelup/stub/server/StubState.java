/*
 * Stands in for the data store behind the app's web API server: the catalogue it loads
 * (stub-api/catalog.json) and the users, tokens, cards, orders and records it builds up from
 * requests. Part of the stub API server (see StubApiServer).
 */
package com.meldelia.levelup.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's state. Callers hold its lock (the server runs each request inside
 * {@code synchronized (state)}).
 */
final class StubState {

    /** The catalogue as loaded. */
    final JsonObject catalog;

    final Map<Long, JsonObject> apps = new LinkedHashMap<>();
    final Map<Long, JsonObject> merchants = new LinkedHashMap<>();
    final Map<Long, JsonObject> locations = new LinkedHashMap<>();
    final Map<Long, JsonObject> menus = new LinkedHashMap<>();
    final Map<Long, JsonObject> campaigns = new LinkedHashMap<>();
    final Map<Long, JsonObject> purchasableRewards = new LinkedHashMap<>();

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    final Map<String, StubOrder> orders = new LinkedHashMap<>();
    final Map<Long, JsonObject> permissionsRequests = new LinkedHashMap<>();
    final Map<String, JsonArray> records = new LinkedHashMap<>();

    private long nextId = 1000;

    StubState(final JsonObject theCatalog) {
        catalog = theCatalog;
        index("apps", apps);
        index("merchants", merchants);
        index("locations", locations);
        index("menus", menus);
        index("campaigns", campaigns);
        index("purchasable_rewards", purchasableRewards);
    }

    private void index(final String key, final Map<Long, JsonObject> map) {
        if (catalog.has(key)) {
            for (final JsonElement element : catalog.getAsJsonArray(key)) {
                map.put(element.getAsJsonObject().get("id").getAsLong(), element.getAsJsonObject());
            }
        }
    }

    /** @return a new id, unique in this server. */
    long newId() {
        return ++nextId;
    }

    /** @return a new random token or uuid string. */
    static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A catalogue setting, or {@code fallback} when absent. */
    long setting(final String key, final long fallback) {
        return catalog.has(key) ? catalog.get(key).getAsLong() : fallback;
    }

    /** Issues an access token for a user. */
    JsonObject issueToken(final User user) {
        final String token = newUuid();
        tokens.put(token, user.id);
        final JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("user_id", user.id);
        json.add("merchant_id", null);
        return json;
    }

    /** The user whose token the request carries; 401 if there is no valid token. */
    User user(final StubApiServer.Request request) throws StubApiServer.ApiError {
        final String token = request.token();
        final Long id = null == token ? null : tokens.get(token);
        if (null == id || !users.containsKey(id)) {
            throw new StubApiServer.ApiError(401, "access_token", null, "login_required",
                    "You must be logged in to do that.");
        }
        return users.get(id);
    }

    /** The user with that email address, or null. */
    User userByEmail(final String email) {
        for (final User user : users.values()) {
            if (user.email().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** @return the catalogue's white-label app (the one app constants are served for). */
    JsonObject whiteLabelApp() {
        for (final JsonObject app : apps.values()) {
            if (app.has("white_label") && app.get("white_label").getAsBoolean()) {
                return app;
            }
        }
        return apps.values().iterator().next();
    }

    /** The entry with that id; 404 naming {@code object} if absent. */
    static JsonObject find(final Map<Long, JsonObject> map, final long id, final String object)
            throws StubApiServer.ApiError {
        final JsonObject found = map.get(id);
        if (null == found) {
            throw StubApiServer.ApiError.notFound(object);
        }
        return found;
    }

    /** Appends to one of the request records (gcm_devices, beacon_checkins, password_resets...). */
    void record(final String kind, final JsonElement value) {
        records.computeIfAbsent(kind, k -> new JsonArray()).add(value);
    }

    /** Returns the user's completed orders, oldest first. */
    List<StubOrder> completedOrders(final User user) {
        final List<StubOrder> result = new ArrayList<>();
        for (final StubOrder order : orders.values()) {
            if (order.userId == user.id && order.isCompleted()) {
                result.add(order);
            }
        }
        return result;
    }

    /** A user account and what belongs to it. */
    static final class User {
        final long id;
        final JsonObject profile;
        String password;
        long credit;
        final Map<Long, JsonObject> cards = new LinkedHashMap<>();
        final Map<Long, JsonObject> addresses = new LinkedHashMap<>();
        final Map<String, JsonObject> rewards = new LinkedHashMap<>();
        final Map<Long, JsonObject> claims = new LinkedHashMap<>();
        final List<JsonObject> giftCardOrders = new ArrayList<>();
        final JsonObject paymentPreference = new JsonObject();
        /** Loyalty credit already granted per merchant, in cents. */
        final Map<Long, Long> loyaltyEarned = new LinkedHashMap<>();
        String paymentTokenData;
        long paymentTokenId;
        /** The Facebook token linked to the account, or null. */
        String facebookToken;

        User(final long theId, final JsonObject theProfile, final String thePassword) {
            id = theId;
            profile = theProfile;
            password = thePassword;
            paymentPreference.addProperty("payment_preference_type", "instant");
        }

        String email() {
            return profile.get("email").getAsString();
        }

        /** @return the card used for payments (promoted), or null. */
        JsonObject defaultCard() {
            for (final JsonObject card : cards.values()) {
                if (card.get("promoted").getAsBoolean()) {
                    return card;
                }
            }
            return null;
        }
    }

    /** An order-ahead order: its request, its pricing and its state. */
    static final class StubOrder {
        final String uuid;
        final long userId;
        final JsonObject request;
        final JsonObject location;
        final JsonArray items = new JsonArray();
        long spend;
        long tax;
        long tip;
        long deliveryFee;
        long discount;
        String createdAt;
        String completedAt;
        /** pending (priced, not submitted), processing (submitted), completed. */
        String state = "pending";
        int pollsWhileProcessing;
        long creditEarned;
        JsonObject feedback;
        String orderNumber;

        StubOrder(final String theUuid, final long theUserId, final JsonObject theRequest,
                final JsonObject theLocation) {
            uuid = theUuid;
            userId = theUserId;
            request = theRequest;
            location = theLocation;
        }

        boolean isCompleted() {
            return "completed".equals(state);
        }

        long total() {
            return spend + tax + tip + deliveryFee - discount;
        }

        long merchantId() {
            return location.get("merchant_id").getAsLong();
        }
    }
}
