/*
 * Stands in for the account part of the app's web API server: sign-up, log-in (access tokens),
 * registration look-up, password reset, users, cards, payment token / method / preference,
 * user addresses, gift card orders, permissions requests, GCM devices and beacon check-ins.
 * Part of the stub API server (see StubApiServer).
 */
package com.meldelia.levelup.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldelia.levelup.stub.server.StubApiServer.ApiError;
import com.meldelia.levelup.stub.server.StubApiServer.Request;
import com.meldelia.levelup.stub.server.StubApiServer.Response;
import com.meldelia.levelup.stub.server.StubState.StubOrder;
import com.meldelia.levelup.stub.server.StubState.User;

import java.time.YearMonth;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.meldelia.levelup.stub.server.StubApiServer.copy;
import static com.meldelia.levelup.stub.server.StubApiServer.num;
import static com.meldelia.levelup.stub.server.StubApiServer.obj;
import static com.meldelia.levelup.stub.server.StubApiServer.text;
import static com.meldelia.levelup.stub.server.StubApiServer.wrap;
import static com.meldelia.levelup.stub.server.StubApiServer.wrapAll;

/** Handlers of the account endpoints. */
final class AccountHandlers {

    /** Shortest password accepted at sign-up. */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /** User fields a client may set. */
    private static final String[] PROFILE_KEYS = { "first_name", "last_name", "phone", "born_at",
        "gender", "custom_gender" };

    private final StubState state;

    private AccountHandlers(final StubState theState) {
        state = theState;
    }

    static void register(final StubApiServer server, final StubState state) {
        final AccountHandlers h = new AccountHandlers(state);
        server.route("POST", "v15/users", h::signUp);
        server.route("GET", "v15/users", r -> h.user(state.user(r)));
        server.route("GET", "v15/users/{id}", h::userById);
        server.route("PUT", "v15/users", h::updateUser);
        server.route("POST", "v15/access_tokens", h::logIn);
        server.route("POST", "v15/access_tokens/downgrades", h::downgrade);
        server.route("GET", "v15/registration", h::registration);
        server.route("POST", "v15/password_reset", h::passwordReset);
        server.route("GET", "v15/credit_cards", r -> Response.ok(wrapAll("credit_card", state.user(r).cards.values())));
        server.route("POST", "v15/credit_cards", h::addCard);
        server.route("PUT", "v14/credit_cards/{id}", h::editCard);
        server.route("PUT", "v15/credit_cards/{id}", h::editCard);
        server.route("DELETE", "v15/credit_cards/{id}", h::deleteCard);
        server.route("GET", "v15/payment_token", h::paymentToken);
        server.route("GET", "v15/payment_method", h::paymentMethod);
        server.route("DELETE", "v15/payment_method", h::resetPaymentMethod);
        server.route("GET", "v15/payment_preference", r -> h.preference(state.user(r), "payment_options_summary"));
        server.route("PUT", "v15/payment_preference", h::updatePreference);
        server.route("POST", "v15/gift_card_value_orders", h::giftCardOrder);
        server.route("GET", "v15/user_addresses", r -> Response.ok(wrapAll("user_address", state.user(r).addresses.values())));
        server.route("POST", "v15/user_addresses", h::addAddress);
        server.route("GET", "v15/user_addresses/{id}", r -> Response.ok(wrap("user_address", h.address(r))));
        server.route("DELETE", "v15/user_addresses/{id}", h::deleteAddress);
        server.route("POST", "v15/permissions_requests", h::createPermissionsRequest);
        server.route("GET", "v15/permissions_requests", h::pendingPermissionsRequest);
        server.route("GET", "v15/permissions_requests/{id}", r -> Response.ok(wrap("permissions_request", h.permissionsRequest(r))));
        server.route("PUT", "v15/permissions_requests/{id}", h::answerPermissionsRequest);
        server.route("POST", "v15/gcm_devices", h::gcmDevice);
        server.route("POST", "v15/beacon_checkins", h::beaconCheckin);
    }

    private static boolean blank(final String value) {
        return null == value || value.isEmpty();
    }

    /**
     * @return the user as the API shows it; counts and amounts follow the user's orders and credit.
     */
    private Response user(final User user) {
        final JsonObject json = user.profile.deepCopy();
        final List<StubOrder> completed = state.completedOrders(user);
        final Set<Long> merchants = new HashSet<>();
        long savings = 0;
        for (final StubOrder order : completed) {
            merchants.add(order.merchantId());
            savings += order.discount;
        }
        obj("id", user.id, "order_count", completed.size(), "merchants_visited_count", merchants.size(),
                "global_credit_amount", user.credit, "total_savings_amount", savings)
                .entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
        return Response.ok(wrap("user", json));
    }

    private Response signUp(final Request r) throws ApiError {
        final JsonObject body = r.object("user");
        final String email = text(body, "email");
        final String password = text(body, "password");
        ApiError error = null;
        if (blank(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            error = ApiError.invalid("user", "email", "invalid", "Email is invalid.");
        } else if (null != state.userByEmail(email)) {
            error = ApiError.invalid("user", "email", "taken", "Email has already been taken.");
        }
        if (blank(password) || password.length() < MIN_PASSWORD_LENGTH) {
            final String message = "Password is too short (minimum is " + MIN_PASSWORD_LENGTH + " characters).";
            error = null == error ? ApiError.invalid("user", "password", "too_short", message)
                    : error.add("user", "password", "too_short", message);
        }
        if (null != error) {
            throw error;
        }
        final JsonObject profile = copy(body, PROFILE_KEYS);
        profile.add("custom_attributes", body.has("custom_attributes") && body.get("custom_attributes")
                .isJsonObject() ? body.get("custom_attributes") : new JsonObject());
        profile.addProperty("email", email);
        profile.addProperty("terms_accepted_at", StubApiServer.isoTime(new Date()));
        profile.addProperty("connected_to_facebook", false);
        profile.addProperty("debit_card_only", false);
        final User user = new User(state.newId(), profile, password);
        state.users.put(user.id, user);
        return user(user);
    }

    private Response userById(final Request r) throws ApiError {
        final User user = state.user(r);
        if (user.id != r.id("id")) {
            throw ApiError.notFound("user");
        }
        return user(user);
    }

    private Response updateUser(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("user");
        final String email = text(body, "email");
        if (null != email) {
            final User other = state.userByEmail(email);
            if (!email.contains("@") || (null != other && other != user)) {
                throw ApiError.invalid("user", "email", null == other ? "invalid" : "taken",
                        null == other ? "Email is invalid." : "Email has already been taken.");
            }
            user.profile.addProperty("email", email);
        }
        for (final String key : PROFILE_KEYS) {
            if (body.has(key)) {
                user.profile.add(key, body.get(key));
            }
        }
        if (body.has("custom_attributes") && body.get("custom_attributes").isJsonObject()) {
            user.profile.add("custom_attributes", body.get("custom_attributes").deepCopy());
        }
        if (!blank(text(body, "new_password"))) {
            user.password = text(body, "new_password");
        }
        return user(user);
    }

    private Response logIn(final Request r) throws ApiError {
        final JsonObject body = r.object("access_token");
        final String email = blank(text(body, "username")) ? text(body, "email") : text(body, "username");
        final String facebookToken = text(body, "facebook_access_token");
        if (!blank(facebookToken) && blank(text(body, "password"))) {
            for (final User linked : state.users.values()) {
                if (facebookToken.equals(linked.facebookToken)) {
                    return Response.ok(wrap("access_token", state.issueToken(linked)));
                }
            }
            throw ApiError.invalid("access_token", "facebook_access_token", "user_not_linked",
                    "No account is linked to that Facebook login.");
        }
        final User user = blank(email) ? null : state.userByEmail(email);
        if (null == user) {
            throw ApiError.invalid("access_token", "username", "not_found",
                    "There is no account with that email address.");
        }
        if (!user.password.equals(text(body, "password"))) {
            throw ApiError.invalid("access_token", "password", "invalid", "The password is incorrect.");
        }
        if (!blank(facebookToken)) {
            // A login with a Facebook token and the password links that Facebook login.
            user.facebookToken = facebookToken;
            user.profile.addProperty("connected_to_facebook", true);
        }
        return Response.ok(wrap("access_token", state.issueToken(user)));
    }

    private Response downgrade(final Request r) throws ApiError {
        final JsonObject token = state.issueToken(state.user(r));
        final JsonElement keynames = r.object("access_token").get("permission_keynames");
        token.add("permission_keynames", null == keynames ? new JsonArray() : keynames);
        return Response.ok(wrap("access_token", token));
    }

    private Response registration(final Request r) throws ApiError {
        final String email = r.query.get("email");
        if (blank(email) || null == state.userByEmail(email)) {
            throw ApiError.notFound("registration");
        }
        return Response.ok(wrap("registration", obj("app_name", state.whiteLabelApp().get("name"),
                "description", "You already have an account. Log in to continue.", "email", email)));
    }

    private Response passwordReset(final Request r) throws ApiError {
        final String email = text(r.object("password_reset"), "email");
        if (blank(email) || null == state.userByEmail(email)) {
            throw ApiError.notFound("user");
        }
        state.record("password_resets", obj("email", email));
        return new Response(204, null);
    }

    private Response addCard(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("credit_card");
        final String[] values = new String[3];
        final String[] keys = { "number", "expiration_month", "expiration_year" };
        for (int i = 0; i < keys.length; i++) {
            values[i] = blank(text(body, keys[i])) ? text(body, "encrypted_" + keys[i]) : text(body, keys[i]);
        }
        final String digits = null == values[0] ? "" : values[0].replaceAll("[\\s-]", "");
        if (digits.length() < 4 || (digits.matches("\\d+") && !luhn(digits))) {
            throw ApiError.invalid("credit_card", "number", "invalid", "Card number is invalid.");
        }
        if (null != values[1] && values[1].matches("\\d+") && null != values[2] && values[2].matches("\\d+")) {
            final int month = Integer.parseInt(values[1]);
            final int year = Integer.parseInt(values[2]) + (values[2].length() <= 2 ? 2000 : 0);
            if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now())) {
                throw ApiError.invalid("credit_card", "expiration_month", "invalid",
                        "Card has expired or the expiration date is invalid.");
            }
        }
        // Brands named as the app's card lists tell them apart.
        final String type = !digits.matches("\\d+") ? "Unknown" : digits.startsWith("4") ? "Visa"
                : digits.matches("5[1-5].*|2[2-7].*") ? "MasterCard" : digits.matches("3[47].*")
                ? "American Express" : digits.startsWith("6") ? "Discover" : "Unknown";
        final String last4 = digits.substring(digits.length() - 4);
        final long id = state.newId();
        // The new card becomes the payment card, as the app takes it after adding one.
        user.cards.values().forEach(other -> other.addProperty("promoted", false));
        user.cards.put(id, obj("id", id, "bin", digits.matches("\\d{6,}") ? digits.substring(0, 6) : null,
                "debit", body.has("debit") && body.get("debit").getAsBoolean(),
                "description", type + " ending in " + last4,
                "expiration_month", values[1], "expiration_year", values[2], "last_4", last4,
                "promoted", true, "nickname", text(body, "nickname"), "type", type));
        return Response.ok(wrap("credit_card", user.cards.get(id)));
    }

    private static boolean luhn(final String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            final int d = (digits.charAt(digits.length() - 1 - i) - '0') * (1 + i % 2);
            sum += d > 9 ? d - 9 : d;
        }
        return 0 == sum % 10;
    }

    /**
     * Edits a card: {@code activate} (v14 promote) or {@code promoted} makes it the payment card;
     * nickname and expiry may change.
     */
    private Response editCard(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject card = StubState.find(user.cards, r.id("id"), "credit_card");
        final JsonObject body = r.object("credit_card");
        for (final String key : new String[] { "nickname", "expiration_month", "expiration_year" }) {
            if (body.has(key)) {
                card.add(key, body.get(key));
            }
        }
        if ((body.has("activate") && body.get("activate").getAsBoolean())
                || (body.has("promoted") && body.get("promoted").getAsBoolean())) {
            user.cards.values().forEach(other -> other.addProperty("promoted", other == card));
        }
        return Response.ok(wrap("credit_card", card));
    }

    private Response deleteCard(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject card = StubState.find(user.cards, r.id("id"), "credit_card");
        user.cards.remove(card.get("id").getAsLong());
        if (card.get("promoted").getAsBoolean() && !user.cards.isEmpty()) {
            user.cards.values().iterator().next().addProperty("promoted", true);
        }
        return Response.ok(wrap("credit_card", card));
    }

    /** The user's payment token; a user without a card is not payment eligible: 404, as the app reads it. */
    private Response paymentToken(final Request r) throws ApiError {
        final User user = state.user(r);
        if (null == user.defaultCard()) {
            throw new ApiError(404, "payment_token", null, "no_credit_card", "Add a card to pay with your phone.");
        }
        if (null == user.paymentTokenData) {
            user.paymentTokenId = state.newId();
            user.paymentTokenData = String.format(Locale.US, "LU02%08d%sLU", user.id,
                    StubState.newUuid().substring(0, 16).toUpperCase(Locale.US));
        }
        // A card that expires this month still pays, and the token asks for another payment method.
        final String month = text(user.defaultCard(), "expiration_month");
        final String year = text(user.defaultCard(), "expiration_year");
        final boolean expiring = null != month && null != year && (month + year).matches("\\d+")
                && YearMonth.now().equals(YearMonth.of(Integer.parseInt(year) + (year.length() <= 2 ? 2000 : 0),
                Integer.parseInt(month)));
        return Response.ok(wrap("payment_token", obj("id", user.paymentTokenId, "data", user.paymentTokenData,
                "action", expiring ? "add_payment_method" : null,
                "message", expiring ? "Your card expires this month. Add a payment method." : null)));
    }

    private Response paymentMethod(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject card = user.defaultCard();
        if (null == card) {
            // No payment method: an empty answer, which the app stores as none.
            return new Response(204, null);
        }
        final JsonObject json = user.paymentPreference.deepCopy();
        json.add("description", card.get("description"));
        json.addProperty("force_two_touch_in_store", false);
        json.addProperty("type", card.get("debit").getAsBoolean() ? "debit_card" : "credit_card");
        json.add("metadata", obj("expiration_month", card.get("expiration_month"), "expiration_year",
                card.get("expiration_year"), "issuer", card.get("type"), "last_4", card.get("last_4")));
        return Response.ok(wrap("payment_method", json));
    }

    private Response resetPaymentMethod(final Request r) throws ApiError {
        final User user = state.user(r);
        user.paymentPreference.keySet().clear();
        user.paymentPreference.addProperty("payment_preference_type", "instant");
        return new Response(204, null);
    }

    /** The user's preference and the options, wrapped under {@code key}; no preload is 0. */
    private Response preference(final User user, final String key) {
        final JsonObject json = user.paymentPreference.deepCopy();
        for (final String amount : new String[] { "preload_value_amount", "preload_reload_threshold_amount" }) {
            json.addProperty(amount, num(json, amount, 0));
        }
        json.add("options", StubApiServer.GSON.toJsonTree(List.of("instant", "monthly", "preload")));
        json.addProperty("max_credit_limit_amount", 10000);
        json.addProperty("monthly_billing_day", "1");
        return Response.ok(wrap(key, json));
    }

    private Response updatePreference(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("payment_preference");
        String type = text(body, "payment_preference_type");
        if (null == type) {
            type = body.has("preload") && body.get("preload").getAsBoolean() ? "preload"
                    : body.has("monthly") && body.get("monthly").getAsBoolean() ? "monthly" : "instant";
        }
        if (!type.matches("instant|monthly|preload")) {
            throw ApiError.invalid("payment_preference", "payment_preference_type", "invalid",
                    "Payment preference type is invalid.");
        }
        if ("preload".equals(type) && num(body, "preload_value_amount", 0) <= 0) {
            throw ApiError.invalid("payment_preference", "preload_value_amount", "invalid",
                    "Preload value must be greater than zero.");
        }
        if (null == user.defaultCard()) {
            throw ApiError.invalid("payment_preference", null, "no_credit_card", "You need to add a card first.");
        }
        user.paymentPreference.addProperty("payment_preference_type", type);
        for (final String key : new String[] { "preload_value_amount", "preload_reload_threshold_amount",
                "monthly_transaction_limit_amount" }) {
            user.paymentPreference.add(key, "preload".equals(type) || !key.startsWith("preload")
                    ? body.get(key) : null);
        }
        return preference(user, "payment_preference");
    }

    /**
     * Buys a gift card (or preloads value for oneself when there is no recipient), charged to the
     * user's payment card.
     */
    private Response giftCardOrder(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("gift_card_value_order");
        final long value = num(body, "value_amount", 0);
        if (value <= 0) {
            throw ApiError.invalid("gift_card_value_order", "value_amount", "invalid", "Value must be greater than zero.");
        }
        StubState.find(state.merchants, num(body, "merchant_id", 0), "merchant");
        final JsonObject card = user.defaultCard();
        if (null == card) {
            throw ApiError.invalid("gift_card_value_order", null, "no_credit_card",
                    "You need to add a card to buy a gift card.");
        }
        final JsonObject order = body.deepCopy();
        order.addProperty("id", state.newId());
        order.add("credit_card_id", card.get("id"));
        order.addProperty("charged_amount", value);
        order.addProperty("created_at", StubApiServer.isoTime(new Date()));
        user.giftCardOrders.add(order);
        state.record("gift_card_value_orders", order);
        if (blank(text(body, "recipient_email"))) {
            user.credit += value;
        }
        return Response.ok(wrap("gift_card_value_order", order));
    }

    private JsonObject address(final Request r) throws ApiError {
        return StubState.find(state.user(r).addresses, r.id("id"), "user_address");
    }

    private Response addAddress(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("user_address");
        ApiError error = null;
        for (final String key : new String[] { "street_address", "locality", "region", "postal_code" }) {
            if (blank(text(body, key))) {
                final String message = key.replace('_', ' ') + " can't be blank.";
                error = null == error ? ApiError.invalid("user_address", key, "blank", message)
                        : error.add("user_address", key, "blank", message);
            }
        }
        if (null != error) {
            throw error;
        }
        final JsonObject address = copy(body, "street_address", "extended_address", "locality", "region",
                "postal_code");
        final long id = state.newId();
        address.addProperty("id", id);
        address.addProperty("address_type", blank(text(body, "address_type")) ? "delivery" : text(body, "address_type"));
        // Placed beside the catalogue location with the same postal code, else the same postal
        // area (first three digits), else nowhere near.
        double[] point = { 0.0, 0.0 };
        final String postalCode = text(body, "postal_code");
        for (final int digits : new int[] { 3, 5 }) {
            for (final JsonObject location : state.locations.values()) {
                if (postalCode.length() >= digits && location.get("postal_code").getAsString()
                        .startsWith(postalCode.substring(0, digits))) {
                    point = new double[] { location.get("latitude").getAsDouble() + 0.002,
                        location.get("longitude").getAsDouble() + 0.002 };
                }
            }
        }
        address.addProperty("latitude", point[0]);
        address.addProperty("longitude", point[1]);
        user.addresses.put(id, address);
        return Response.ok(wrap("user_address", address));
    }

    private Response deleteAddress(final Request r) throws ApiError {
        final JsonObject address = address(r);
        state.user(r).addresses.remove(address.get("id").getAsLong());
        return Response.ok(wrap("user_address", address));
    }

    /**
     * Records a third-party app's request for permissions on the user's account; 204 without body
     * when the user already granted the same.
     */
    private Response createPermissionsRequest(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("permissions_request");
        final long appId = num(body, "app_id", 0);
        final JsonObject app = StubState.find(state.apps, appId, "app");
        final JsonArray keynames = body.has("permission_keynames") ? body.getAsJsonArray("permission_keynames")
                : new JsonArray();
        final JsonObject known = state.catalog.getAsJsonObject("permissions");
        final JsonArray permissions = new JsonArray();
        for (final JsonElement keyname : keynames) {
            if (!known.has(keyname.getAsString())) {
                throw ApiError.invalid("permissions_request", "permission_keynames", "invalid",
                        "Unknown permission " + keyname.getAsString() + ".");
            }
            permissions.add(obj("keyname", keyname, "description", known.get(keyname.getAsString())));
        }
        for (final JsonObject existing : state.permissionsRequests.values()) {
            if (num(existing, "user_id", 0) == user.id && num(existing, "app_id", 0) == appId
                    && "accepted".equals(text(existing, "state"))
                    && existing.get("permission_keynames").equals(keynames)) {
                return new Response(204, null);
            }
        }
        final long id = state.newId();
        state.permissionsRequests.put(id, obj("id", id, "app_id", appId, "user_id", user.id,
                "mobile_app_identifier", body.get("mobile_app_identifier"), "state", "pending",
                "description", app.get("description"), "accept_text", "Allow", "reject_text", "Deny",
                "permission_keynames", keynames.deepCopy(), "permissions", permissions, "token", null));
        return Response.ok(wrap("permissions_request", state.permissionsRequests.get(id)));
    }

    private Response pendingPermissionsRequest(final Request r) throws ApiError {
        final User user = state.user(r);
        JsonObject found = null;
        for (final JsonObject request : state.permissionsRequests.values()) {
            if (num(request, "user_id", 0) == user.id && "pending".equals(text(request, "state"))) {
                found = request;
            }
        }
        if (null == found) {
            throw ApiError.notFound("permissions_request");
        }
        return Response.ok(wrap("permissions_request", found));
    }

    private JsonObject permissionsRequest(final Request r) throws ApiError {
        final JsonObject request = StubState.find(state.permissionsRequests, r.id("id"), "permissions_request");
        if (num(request, "user_id", 0) != state.user(r).id) {
            throw ApiError.notFound("permissions_request");
        }
        return request;
    }

    /** Accepts (issuing the app a token) or rejects a pending request; 409 if already answered. */
    private Response answerPermissionsRequest(final Request r) throws ApiError {
        final JsonObject request = permissionsRequest(r);
        final String answer = text(r.object("permissions_request"), "state");
        if (!"accepted".equals(answer) && !"rejected".equals(answer)) {
            throw ApiError.invalid("permissions_request", "state", "invalid", "State must be accepted or rejected.");
        }
        if (!"pending".equals(text(request, "state"))) {
            throw new ApiError(409, "permissions_request", "state", "conflict",
                    "This request was already " + text(request, "state") + ".");
        }
        request.addProperty("state", answer);
        if ("accepted".equals(answer)) {
            request.add("token", state.issueToken(state.user(r)).get("token"));
        }
        return Response.ok(wrap("permissions_request", request));
    }

    private Response gcmDevice(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject device = r.object("gcm_device").deepCopy();
        if (blank(text(device, "registration_id"))) {
            throw ApiError.invalid("gcm_device", "registration_id", "blank", "Registration id can't be blank.");
        }
        device.addProperty("user_id", user.id);
        state.record("gcm_devices", device);
        return Response.ok(wrap("gcm_device", device));
    }

    private Response beaconCheckin(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject checkin = r.body.isJsonObject() ? r.body.getAsJsonObject().deepCopy() : new JsonObject();
        final JsonObject beacon = r.object("beacon");
        if (!beacon.has("major_id") || !beacon.has("minor_id")) {
            throw ApiError.invalid("beacon", "major_id", "blank", "Beacon ids can't be blank.");
        }
        checkin.addProperty("user_id", user.id);
        state.record("beacon_checkins", checkin);
        return new Response(204, null);
    }
}
