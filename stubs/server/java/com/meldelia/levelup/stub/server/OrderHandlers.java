/*
 * Stands in for the order part of the app's web API server: order-ahead orders (priced from
 * their items, options, tax and tip; submitted; processing then completed when polled),
 * suggested and grouped orders, upsells, order history, receipts, feedback and interstitials.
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

import static com.meldelia.levelup.stub.server.StubApiServer.num;
import static com.meldelia.levelup.stub.server.StubApiServer.obj;
import static com.meldelia.levelup.stub.server.StubApiServer.objects;
import static com.meldelia.levelup.stub.server.StubApiServer.wrap;
import static com.meldelia.levelup.stub.server.StubApiServer.wrapAll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Handlers of the order endpoints. */
final class OrderHandlers {

    /** Minutes from now to the soonest ready time. */
    private static final long PREP_MINUTES = 15;

    private final StubState state;

    private OrderHandlers(final StubState theState) {
        state = theState;
    }

    static void register(final StubApiServer server, final StubState state) {
        final OrderHandlers h = new OrderHandlers(state);
        server.route("GET", "v15/order_ahead/orders/suggested", h::suggested);
        server.route("POST", "v15/order_ahead/orders", h::place);
        server.route("GET", "v15/order_ahead/orders/{uuid}", h::poll);
        server.route("POST", "v15/order_ahead/orders/{uuid}/complete", h::complete);
        // The app reads the submitted order back from its completion URL.
        server.route("GET", "v15/order_ahead/orders/{uuid}/complete", h::poll);
        server.route("POST", "v15/upsells", h::upsells);
        server.route("GET", "v15/orders", h::history);
        server.route("GET", "v15/orders/{uuid}", r -> Response.ok(wrap("order", h.receipt(h.completedOrder(r)))));
        server.route("POST", "v15/orders/{uuid}/feedback", h::feedback);
        server.route("GET", "v15/orders/{uuid}/interstitial", h::interstitial);
    }

    /** @return the menu item with that id in the menu, or null. */
    private static JsonObject findItem(final JsonObject menu, final long itemId) {
        for (final String key : new String[] { "categories", "hidden_categories" }) {
            for (final JsonElement category : menu.getAsJsonArray(key)) {
                for (final JsonElement item : category.getAsJsonObject().getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("id").getAsLong() == itemId) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static ApiError cartInvalid(final String message) {
        return ApiError.invalid("order", "items", "cart_invalid", message);
    }

    private Response place(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("order");
        final JsonObject location = state.locations.get(num(body, "location_id", 0));
        if (null == location) {
            throw ApiError.invalid("order", "location_id", "invalid", "Choose a location to order from.");
        }
        final JsonObject conveyance = body.has("conveyance") && body.get("conveyance").isJsonObject()
                ? body.getAsJsonObject("conveyance") : new JsonObject();
        final String type = conveyance.has("fulfillment_type") && !conveyance.get("fulfillment_type").isJsonNull()
                ? conveyance.get("fulfillment_type").getAsString() : "pickup";
        if (!CatalogHandlers.offers(location, type) || location.get("menu_id").isJsonNull()) {
            throw ApiError.invalid("order", "conveyance", "invalid",
                    location.get("name").getAsString() + " does not offer " + type + ".");
        }
        final StubOrder order = new StubOrder(StubState.newUuid(), user.id, body.deepCopy(), location);
        if ("delivery".equals(type)) {
            final JsonObject address = user.addresses.get(num(conveyance, "delivery_address_id", 0));
            if (null == address) {
                throw ApiError.invalid("order", "delivery_address_id", "invalid", "Choose a delivery address.");
            }
            if (CatalogHandlers.distanceKm(address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble(),
                    location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble())
                    > num(location, "delivery_radius_km", 0)) {
                throw ApiError.invalid("order", "delivery_address_id", "out_of_range",
                        "That address is outside the delivery area.");
            }
            order.deliveryFee = num(location, "delivery_fee_amount", 0);
        }
        final JsonObject menu = state.menus.get(location.get("menu_id").getAsLong());
        final List<JsonObject> lines = objects(body.get("items"), "item");
        if (lines.isEmpty()) {
            throw cartInvalid("Your cart is empty.");
        }
        for (final JsonObject line : lines) {
            order.items.add(wrap("item", priceLine(menu, line)));
        }
        for (final JsonElement item : order.items) {
            order.spend += item.getAsJsonObject().getAsJsonObject("item").get("price_amount").getAsLong();
        }
        order.tax = Math.round(order.spend * num(location, "tax_rate_basis_points", 0) / 10000.0);
        order.tip = num(body, "tip_amount", 0);
        if (order.tip < 0) {
            throw ApiError.invalid("order", "tip_amount", "invalid", "Tip can't be negative.");
        }
        order.discount = Math.min(RewardHandlers.availableCredit(user, order.merchantId()), order.spend);
        order.createdAt = StubApiServer.isoTime(new Date());
        state.orders.put(order.uuid, order);
        return Response.ok(status(r, order));
    }

    /** Checks one cart line against the menu and prices it. */
    private JsonObject priceLine(final JsonObject menu, final JsonObject line) throws ApiError {
        final JsonObject item = findItem(menu, num(line, "id", 0));
        if (null == item) {
            throw cartInvalid("An item in your cart is no longer available.");
        }
        final long quantity = num(line, "quantity", 1);
        if (quantity < 1) {
            throw cartInvalid("Quantity of " + item.get("name").getAsString() + " must be at least 1.");
        }
        final Map<Long, Long> chosen = new LinkedHashMap<>();
        for (final JsonObject option : objects(line.get("options"), "option")) {
            chosen.merge(num(option, "id", 0), Math.max(1, num(option, "quantity", 1)), Long::sum);
        }
        long unit = item.get("price_amount").getAsLong();
        final JsonArray optionIds = new JsonArray();
        final List<JsonObject> selected = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        int matched = 0;
        for (final JsonElement groupElement : item.getAsJsonArray("option_groups")) {
            final JsonObject group = groupElement.getAsJsonObject();
            long count = 0;
            long free = num(group, "free_choices", 0);
            for (final JsonElement optionElement : group.getAsJsonArray("options")) {
                final JsonObject option = optionElement.getAsJsonObject();
                final Long qty = chosen.get(option.get("id").getAsLong());
                if (null == qty) {
                    continue;
                }
                matched++;
                if (qty > num(option, "maximum_quantity", Long.MAX_VALUE)) {
                    throw cartInvalid("Too many of " + option.get("name").getAsString() + ".");
                }
                count += qty;
                final long charged = Math.max(0, qty - free);
                free = Math.max(0, free - qty);
                unit += charged * option.get("price_amount").getAsLong();
                optionIds.add(option.get("id"));
                selected.add(obj("id", option.get("id"), "name", option.get("name"), "price_amount",
                        option.get("price_amount"), "quantity", qty));
                names.add(qty > 1 ? option.get("name").getAsString() + " x" + qty : option.get("name").getAsString());
            }
            if (count < num(group, "minimum_choices", 0) || count > num(group, "maximum_choices", Long.MAX_VALUE)) {
                throw cartInvalid("Check your choices for " + group.get("name").getAsString() + " on "
                        + item.get("name").getAsString() + ".");
            }
        }
        if (matched != chosen.size()) {
            throw cartInvalid("An option in your cart is not offered with " + item.get("name").getAsString() + ".");
        }
        return obj("id", item.get("id"), "name", item.get("name"), "option_ids", optionIds,
                "price_amount", unit * quantity, "quantity", quantity, "selected_options", wrapAll("option", selected),
                "selected_options_description", String.join(", ", names),
                "special_instructions", line.get("special_instructions"));
    }

    private StubOrder order(final Request r) throws ApiError {
        final User user = state.user(r);
        final StubOrder order = state.orders.get(r.param("uuid"));
        if (null == order || order.userId != user.id) {
            throw ApiError.notFound("order");
        }
        return order;
    }

    private JsonElement merchantName(final StubOrder order) {
        return state.merchants.get(order.merchantId()).get("name");
    }

    private static String orderUrl(final Request r, final StubOrder order) {
        return r.baseUrl + "v15/order_ahead/orders/" + order.uuid;
    }

    private static JsonObject status(final Request r, final StubOrder order) {
        return obj("order_url", orderUrl(r, order), "state", order.state, "uuid", order.uuid);
    }

    private JsonObject viewable(final Request r, final StubOrder order) {
        final User user = state.users.get(order.userId);
        final long ready = System.currentTimeMillis() + PREP_MINUTES * 60_000L;
        final JsonArray available = new JsonArray();
        for (int i = 0; i < 4; i++) {
            available.add(StubApiServer.isoTime(new Date(ready + i * 15 * 60_000L)));
        }
        return obj("allows_special_instructions", true, "available_at", available,
                "delivery_fee_amount", order.deliveryFee, "discount_amount", order.discount, "items", order.items,
                "location_id", order.location.get("id"), "location_subtitle", order.location.get("street_address"),
                "location_title", order.location.get("name"), "must_add_credit_card", null == user.defaultCard(),
                "order_completion_url", orderUrl(r, order) + "/complete", "service_fee_amount", 0,
                "soonest_available_at", StubApiServer.isoTime(new Date(ready)),
                "special_instructions_character_limit", 140, "spend_amount", order.spend, "state", order.state,
                "tax_amount", order.tax, "tip_amount", order.tip, "total_amount", order.total(), "uuid", order.uuid);
    }

    private JsonObject completed(final Request r, final StubOrder order) {
        final JsonObject json = viewable(r, order);
        final JsonArray items = new JsonArray();
        for (final JsonElement element : order.items) {
            final JsonObject line = element.getAsJsonObject().getAsJsonObject("item");
            items.add(StubApiServer.copy(line, "name", "quantity", "selected_options_description"));
        }
        json.add("items", items);
        json.add("conveyance", order.request.has("conveyance") ? order.request.get("conveyance") : new JsonObject());
        obj("instructions", order.request.get("special_instructions"), "latitude", order.location.get("latitude"),
                "longitude", order.location.get("longitude"), "merchant_name", merchantName(order),
                "order_number", order.orderNumber, "phone", order.location.get("phone"), "ready_at", order.completedAt)
                .entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
        return json;
    }

    private Response poll(final Request r) throws ApiError {
        final StubOrder order = order(r);
        if ("processing".equals(order.state) && ++order.pollsWhileProcessing > 1) {
            finish(order);
        }
        if ("processing".equals(order.state)) {
            return new Response(202, status(r, order));
        }
        return Response.ok(order.isCompleted() ? completed(r, order) : viewable(r, order));
    }

    private Response complete(final Request r) throws ApiError {
        final StubOrder order = order(r);
        final User user = state.users.get(order.userId);
        if ("pending".equals(order.state)) {
            if (null == user.defaultCard()) {
                throw ApiError.invalid("order", null, "no_credit_card", "Add a card to place your order.");
            }
            order.state = "processing";
        }
        return new Response(order.isCompleted() ? 200 : 202, status(r, order));
    }

    /** Completes a submitted order: applies credit, numbers it and lets loyalty follow. */
    private void finish(final StubOrder order) {
        final User user = state.users.get(order.userId);
        order.discount = Math.min(RewardHandlers.availableCredit(user, order.merchantId()), order.spend);
        RewardHandlers.spendCredit(user, order.merchantId(), order.discount);
        order.state = "completed";
        order.completedAt = StubApiServer.isoTime(new Date());
        order.orderNumber = String.valueOf(100 + state.completedOrders(user).size());
        order.creditEarned = RewardHandlers.onOrderCompleted(state, user, order);
    }

    private StubOrder completedOrder(final Request r) throws ApiError {
        final StubOrder order = order(r);
        if (!order.isCompleted()) {
            throw ApiError.notFound("order");
        }
        return order;
    }

    /** The order as a receipt / history entry. */
    private JsonObject receipt(final StubOrder order) {
        final JsonObject location = order.location;
        final JsonObject json = obj("uuid", order.uuid, "created_at", order.createdAt, "transacted_at", order.completedAt,
                "refunded_at", null, "bundle_closed_at", null, "bundle_descriptor", null, "spend_amount", order.spend,
                "requested_spend_amount", order.spend, "tip_amount", order.tip, "total_amount", order.total(),
                "requested_total_amount", order.total() + order.discount, "credit_applied_amount", order.discount,
                "credit_earned_amount", order.creditEarned, "balance_amount", order.total(),
                "display_balance_amount", order.total(), "contribution_amount", 0, "contribution_target_name", null,
                "merchant_id", order.merchantId(), "merchant_name", merchantName(order),
                "location_id", location.get("id"), "location_name", location.get("name"), "receipt_image_url", null);
        for (final String key : new String[] { "street_address", "extended_address", "locality", "region", "postal_code" }) {
            json.add("location_" + key, location.get(key));
        }
        return json;
    }

    private Response history(final Request r) throws ApiError {
        final List<StubOrder> orders = state.completedOrders(state.user(r));
        Collections.reverse(orders);
        final List<JsonObject> receipts = new ArrayList<>();
        orders.forEach(order -> receipts.add(receipt(order)));
        return StubApiServer.page(r, (int) state.setting("page_size", 3), receipts, "order");
    }

    private Response feedback(final Request r) throws ApiError {
        final StubOrder order = completedOrder(r);
        final JsonObject body = r.object("feedback");
        final long rating = num(body, "rating", -1);
        if (rating < 0 || rating > 5) {
            throw ApiError.invalid("feedback", "rating", "invalid", "Rating must be from 0 to 5.");
        }
        if (null != order.feedback) {
            throw ApiError.invalid("feedback", null, "taken", "Feedback was already given for this order.");
        }
        order.feedback = body.deepCopy();
        order.feedback.addProperty("order_uuid", order.uuid);
        state.record("feedback", order.feedback.deepCopy());
        return Response.ok(wrap("feedback", order.feedback));
    }

    private Response interstitial(final Request r) throws ApiError {
        final StubOrder order = completedOrder(r);
        if (null != order.feedback) {
            throw ApiError.notFound("interstitial");
        }
        // The order's location names the kind (feedback unless set); its content comes from the catalogue.
        final String type = StubApiServer.text(order.location, "interstitial_type");
        final JsonObject json = obj("type", null == type ? "feedback" : type, "title", "Thanks for your order!",
                "description_html", "<p>Order " + order.orderNumber + " is ready.</p>", "callout_text",
                "Tell us how we did", "image_url", null, "order_uuid", order.uuid);
        if (null == type) {
            json.add("action", obj("question_text", "How was your order from "
                    + order.location.get("name").getAsString() + "?"));
        } else if ("url".equals(type)) {
            final JsonObject link = order.location.getAsJsonArray("web_links").get(0).getAsJsonObject();
            json.add("action", obj("url", link.get("web_url"), "button_text", link.get("title")));
        } else if (!"no_action".equals(type)) {
            // Share and claim offer the merchant's shareable campaign, a claim only while unclaimed.
            final JsonObject campaign = shareableCampaign(state.user(r));
            if (null == campaign) {
                throw ApiError.notFound("interstitial");
            }
            json.add("action", "claim".equals(type) ? obj("code", campaign.getAsJsonArray("codes").get(0))
                    : StubApiServer.copy(campaign, "message_for_email_body", "message_for_email_subject",
                    "message_for_facebook", "message_for_twitter", "share_url_facebook", "share_url_twitter"));
        }
        return Response.ok(wrap("interstitial", json));
    }

    /** @return the first shareable campaign with codes that the user hasn't claimed yet, or null. */
    private JsonObject shareableCampaign(final User user) {
        for (final JsonObject campaign : state.campaigns.values()) {
            if (campaign.get("shareable").getAsBoolean() && campaign.has("codes")
                    && !user.claims.containsKey(campaign.get("id").getAsLong())) {
                return campaign;
            }
        }
        return null;
    }

    /** A past order as a suggested order. */
    private JsonObject suggestion(final StubOrder order, final String banner) {
        final List<String> names = new ArrayList<>();
        for (final JsonElement item : order.items) {
            names.add(item.getAsJsonObject().getAsJsonObject("item").get("name").getAsString());
        }
        return obj("banner", banner, "created_at", order.createdAt, "conveyance", order.request.get("conveyance"),
                "description", String.join(", ", names), "location_id", order.location.get("id"),
                "merchant_name", merchantName(order), "special_instructions", order.request.get("special_instructions"),
                "items", order.items, "total_amount", order.spend, "uuid", order.uuid);
    }

    private Response suggested(final Request r) throws ApiError {
        final User user = state.user(r);
        final long locationId = Long.parseLong(r.query.getOrDefault("location_id", "0"));
        final String types = r.query.getOrDefault("types", "past");
        final int limit = (int) state.setting("suggested_order_count", 3);
        final List<JsonObject> result = new ArrayList<>();
        if (types.contains("past")) {
            final List<StubOrder> past = state.completedOrders(user);
            Collections.reverse(past);
            for (final StubOrder order : past) {
                if (order.location.get("id").getAsLong() == locationId && result.size() < limit) {
                    result.add(suggestion(order, "past"));
                }
            }
        }
        if (types.contains("popular")) {
            final Map<String, Integer> counts = new LinkedHashMap<>();
            final Map<String, StubOrder> examples = new LinkedHashMap<>();
            for (final StubOrder order : state.orders.values()) {
                if (order.isCompleted() && order.location.get("id").getAsLong() == locationId) {
                    final String key = order.items.toString();
                    counts.merge(key, 1, Integer::sum);
                    examples.putIfAbsent(key, order);
                }
            }
            final List<String> keys = new ArrayList<>(counts.keySet());
            keys.sort((a, b) -> counts.get(b) - counts.get(a));
            for (final String key : keys.subList(0, Math.min(limit, keys.size()))) {
                result.add(suggestion(examples.get(key), "popular"));
            }
        }
        return Response.ok(wrapAll("order", result));
    }

    private Response upsells(final Request r) throws ApiError {
        state.user(r);
        final JsonObject body = r.object("order");
        final JsonObject location = state.locations.get(num(body, "location_id", 0));
        if (null == location || location.get("menu_id").isJsonNull()) {
            throw ApiError.notFound("upsell");
        }
        final JsonObject upsell = state.menus.get(location.get("menu_id").getAsLong()).getAsJsonObject("upsell");
        if (null == upsell) {
            throw ApiError.notFound("upsell");
        }
        final List<Long> inCart = new ArrayList<>();
        for (final JsonObject line : objects(body.get("items"), "item")) {
            inCart.add(num(line, "id", 0));
        }
        final List<JsonObject> items = new ArrayList<>();
        for (final JsonElement id : upsell.getAsJsonArray("item_ids")) {
            if (!inCart.contains(id.getAsLong())) {
                items.add(obj("id", id));
            }
        }
        if (items.isEmpty()) {
            throw ApiError.notFound("upsell");
        }
        final JsonObject json = StubApiServer.copy(upsell, "id", "prompt", "show_prices");
        json.add("items", wrapAll("item", items));
        return Response.ok(wrap("upsell", json));
    }
}
