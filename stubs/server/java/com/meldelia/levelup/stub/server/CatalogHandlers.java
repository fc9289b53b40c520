/*
 * Stands in for the catalogue part of the app's web API server: app constants, apps, locations
 * (nearby, search, per merchant, paged), location details / web links / credit / rewards,
 * categories, order-ahead menus and purchasable rewards. Part of the stub API server (see
 * StubApiServer).
 */
package com.meldelia.levelup.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldelia.levelup.stub.server.StubApiServer.ApiError;
import com.meldelia.levelup.stub.server.StubApiServer.Request;
import com.meldelia.levelup.stub.server.StubApiServer.Response;

import static com.meldelia.levelup.stub.server.StubApiServer.obj;
import static com.meldelia.levelup.stub.server.StubApiServer.wrap;
import static com.meldelia.levelup.stub.server.StubApiServer.wrapAll;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Handlers of the catalogue endpoints. */
final class CatalogHandlers {

    /** Radius within which other locations of a merchant count as nearby, in km. */
    private static final double NEARBY_KM = 10;

    private final StubState state;

    private CatalogHandlers(final StubState theState) {
        state = theState;
    }

    static void register(final StubApiServer server, final StubState state) {
        final CatalogHandlers h = new CatalogHandlers(state);
        server.route("GET", "v15/white_label_apps/{app_id}", h::appConstants);
        server.route("GET", "v15/apps/{app_id}", h::app);
        server.route("GET", "v15/apps/{app_id}/locations", r -> h.locations(r, h.appMerchants(r), null));
        server.route("GET", "v15/apps/{app_id}/locations/search", r -> h.locations(r, h.appMerchants(r), r.query.get("query")));
        server.route("GET", "v15/merchants/{merchant_id}/locations", h::merchantLocations);
        server.route("GET", "v15/locations/{id}", r -> Response.ok(wrap("location", h.locationJson(r, h.location(r)))));
        server.route("GET", "v15/locations/{id}/web_links", h::webLinks);
        server.route("GET", "v15/user_addresses/{id}/delivery_location", h::deliveryLocation);
        server.route("GET", "v15/locations/{id}/credit", h::locationCredit);
        server.route("GET", "v14/categories", r -> Response.ok(wrapAll("category", StubApiServer.objects(state.catalog.get("categories"), ""))));
        server.route("GET", "v15/order_ahead/menus/{id}", r -> Response.ok(wrap("menu", h.menuJson(StubState.find(state.menus, r.id("id"), "menu")))));
        server.route("GET", "v15/apps/{app_id}/purchasable_rewards", h::purchasableRewards);
    }

    private JsonObject app(final Request r, final boolean whiteLabel) throws ApiError {
        final JsonObject app = StubState.find(state.apps, r.id("app_id"), "app");
        if (whiteLabel && !(app.has("white_label") && app.get("white_label").getAsBoolean())) {
            throw ApiError.notFound("app");
        }
        return app;
    }

    private Response appConstants(final Request r) throws ApiError {
        final JsonObject app = app(r, true).deepCopy();
        final long menuLocation = app.has("menu_location_id") ? app.remove("menu_location_id").getAsLong() : 0;
        app.remove("white_label");
        final JsonObject location = state.locations.get(menuLocation);
        app.addProperty("menu_url", null == location ? null : r.baseUrl + WebPageHandlers.menuPath(menuLocation));
        return Response.ok(wrap("app_constants", app));
    }

    private Response app(final Request r) throws ApiError {
        return Response.ok(wrap("app", StubApiServer.copy(app(r, false), "id", "name", "description",
                "image_url")));
    }

    private List<Long> appMerchants(final Request r) throws ApiError {
        final List<Long> ids = new ArrayList<>();
        final JsonObject app = app(r, true);
        for (final JsonElement id : app.getAsJsonArray("merchant_ids")) {
            ids.add(id.getAsLong());
        }
        return ids;
    }

    private Response merchantLocations(final Request r) throws ApiError {
        final long merchantId = r.id("merchant_id");
        StubState.find(state.merchants, merchantId, "merchant");
        return locations(r, List.of(merchantId), null);
    }

    JsonObject location(final Request r) throws ApiError {
        return StubState.find(state.locations, r.id("id"), "location");
    }

    /** @return the distance between two points in km. */
    static double distanceKm(final double lat1, final double lng1, final double lat2,
            final double lng2) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLng = Math.toRadians(lng2 - lng1);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double distanceTo(final JsonObject location, final double lat, final double lng) {
        return distanceKm(lat, lng, location.get("latitude").getAsDouble(),
                location.get("longitude").getAsDouble());
    }

    /** The nearest location that delivers to one of the user's addresses, within its radius. */
    private Response deliveryLocation(final Request r) throws ApiError {
        final JsonObject address = StubState.find(state.user(r).addresses, r.id("id"), "user_address");
        final double lat = address.get("latitude").getAsDouble();
        final double lng = address.get("longitude").getAsDouble();
        JsonObject nearest = null;
        for (final JsonObject location : state.locations.values()) {
            if (offers(location, "delivery") && distanceTo(location, lat, lng)
                    <= StubApiServer.num(location, "delivery_radius_km", 0)
                    && (null == nearest || distanceTo(location, lat, lng) < distanceTo(nearest, lat, lng))) {
                nearest = location;
            }
        }
        if (null == nearest) {
            throw ApiError.notFound("location");
        }
        return Response.ok(wrap("location", locationJson(r, nearest)));
    }

    /** @return whether the location offers the fulfilment type. */
    static boolean offers(final JsonObject location, final String type) {
        for (final JsonElement offered : location.getAsJsonArray("fulfillment_types")) {
            if (offered.getAsString().equalsIgnoreCase(type.trim())) {
                return true;
            }
        }
        return false;
    }

    private Response locations(final Request r, final List<Long> merchantIds, final String text) {
        final Double lat = r.queryDouble("lat");
        final Double lng = r.queryDouble("lng");
        final String types = r.query.get("fulfillment_types");
        final double maxKm = state.setting("max_distance_km", 80);
        final List<JsonObject> found = new ArrayList<>();
        for (final JsonObject location : state.locations.values()) {
            if (!merchantIds.contains(location.get("merchant_id").getAsLong())) {
                continue;
            }
            if (null != lat && null != lng && null == text && distanceTo(location, lat, lng) > maxKm) {
                continue;
            }
            if (null != types && !types.isEmpty()) {
                boolean any = false;
                for (final String type : types.split(",")) {
                    any |= offers(location, type);
                }
                if (!any) {
                    continue;
                }
            }
            if (null != text && !matches(location, text)) {
                continue;
            }
            found.add(location);
        }
        if (null != lat && null != lng) {
            found.sort(Comparator.comparingDouble(l -> distanceTo(l, lat, lng)));
        }
        final List<JsonObject> shown = new ArrayList<>();
        for (final JsonObject location : found) {
            shown.add(locationJson(r, location));
        }
        return StubApiServer.page(r, (int) state.setting("page_size", 3), shown, "location");
    }

    private static boolean matches(final JsonObject location, final String text) {
        final String needle = text.trim().toLowerCase(Locale.US);
        for (final String key : new String[] { "name", "street_address", "locality", "region",
                "postal_code" }) {
            final JsonElement value = location.get(key);
            if (null != value && !value.isJsonNull()
                    && value.getAsString().toLowerCase(Locale.US).contains(needle)) {
                return true;
            }
        }
        return needle.isEmpty();
    }

    /** @return the absolute URL of a location's order-ahead menu for a fulfilment type, or null. */
    static String menuUrl(final Request r, final JsonObject location, final String type) {
        final JsonElement menuId = location.get("menu_id");
        if (null == menuId || menuId.isJsonNull() || !offers(location, type)) {
            return null;
        }
        return r.baseUrl + "v15/order_ahead/menus/" + menuId.getAsLong()
                + ("delivery".equals(type) ? "?fulfillment_type=delivery" : "");
    }

    /** The location as the API shows it. */
    JsonObject locationJson(final Request r, final JsonObject location) {
        final JsonObject json = location.deepCopy();
        final JsonObject merchant = state.merchants.get(location.get("merchant_id").getAsLong());
        json.remove("web_links");
        json.remove("tax_rate_basis_points");
        json.add("merchant_name", merchant.get("name"));
        json.add("merchant_description", merchant.get("description"));
        json.addProperty("pickup_menu_url", menuUrl(r, location, "pickup"));
        json.addProperty("delivery_menu_url", menuUrl(r, location, "delivery"));
        json.add("in_store_menu_url", null);
        final JsonObject defaults = state.catalog.getAsJsonObject("location_defaults");
        for (final String key : defaults.keySet()) {
            if (!json.has(key)) {
                json.add(key, defaults.get(key));
            }
        }
        int nearby = 0;
        for (final JsonObject other : state.locations.values()) {
            if (other != location && other.get("merchant_id").equals(location.get("merchant_id"))
                    && distanceTo(other, location.get("latitude").getAsDouble(),
                            location.get("longitude").getAsDouble()) <= NEARBY_KM) {
                nearby++;
            }
        }
        json.addProperty("nearby_location_count", nearby);
        json.addProperty("open_state", isOpen(json.getAsJsonObject("raw_open_hours")) ? "open" : "closed");
        json.addProperty("shown", true);
        return json;
    }

    private static boolean isOpen(final JsonObject hours) {
        final LocalDateTime now = LocalDateTime.now();
        final DayOfWeek day = now.getDayOfWeek();
        final JsonElement ranges = hours.get(day.getDisplayName(TextStyle.FULL, Locale.US));
        if (null == ranges || !ranges.isJsonArray()) {
            return false;
        }
        for (final JsonElement range : ranges.getAsJsonArray()) {
            final LocalTime opens = LocalTime.parse(range.getAsJsonObject().get("opens_at").getAsString());
            final LocalTime closes = LocalTime.parse(range.getAsJsonObject().get("closes_at").getAsString());
            if (!now.toLocalTime().isBefore(opens) && now.toLocalTime().isBefore(closes)) {
                return true;
            }
        }
        return false;
    }

    private Response webLinks(final Request r) throws ApiError {
        final JsonObject location = location(r);
        final List<JsonObject> links = StubApiServer.objects(location.get("web_links").deepCopy(), "web_link");
        links.forEach(link -> link.add("location_id", location.get("id")));
        return Response.ok(wrapAll("web_link", links));
    }

    private Response locationCredit(final Request r) throws ApiError {
        final StubState.User user = state.user(r);
        final JsonObject location = location(r);
        final long total = RewardHandlers.availableCredit(user, location.get("merchant_id").getAsLong());
        return Response.ok(wrap("credit", obj("location_id", location.get("id"), "total_amount", total)));
    }

    /**
     * The menu as the API shows it: wrapped categories, items, option groups and options, with
     * each item's price including its default options.
     */
    JsonObject menuJson(final JsonObject menu) {
        return obj("id", menu.get("id"), "categories", categoriesJson(menu.getAsJsonArray("categories")),
                "hidden_categories", categoriesJson(menu.getAsJsonArray("hidden_categories")),
                "category_groups", wrapAll("category_group", StubApiServer.objects(menu.get("category_groups"), "")));
    }

    private JsonArray categoriesJson(final JsonArray categories) {
        final List<JsonObject> list = new ArrayList<>();
        for (final JsonObject category : StubApiServer.objects(categories, "")) {
            final JsonObject json = category.deepCopy();
            final List<JsonObject> items = new ArrayList<>();
            for (final JsonObject item : StubApiServer.objects(category.get("items"), "")) {
                items.add(itemJson(item));
            }
            json.add("items", wrapAll("item", items));
            list.add(json);
        }
        return wrapAll("category", list);
    }

    private JsonObject itemJson(final JsonObject item) {
        final JsonObject json = item.deepCopy();
        long withDefaults = item.get("price_amount").getAsLong();
        final List<JsonObject> groups = new ArrayList<>();
        for (final JsonObject group : StubApiServer.objects(item.get("option_groups"), "")) {
            final JsonObject groupJson = group.deepCopy();
            final List<JsonObject> options = new ArrayList<>();
            for (final JsonObject option : StubApiServer.objects(group.get("options"), "")) {
                if (group.getAsJsonArray("default_option_ids").contains(option.get("id"))) {
                    withDefaults += option.get("price_amount").getAsLong();
                }
                final JsonObject optionJson = option.deepCopy();
                putDefault(optionJson, "image_url", null);
                putDefault(optionJson, "maximum_quantity", null);
                optionJson.add("option_groups", new JsonArray());
                options.add(optionJson);
            }
            groupJson.add("options", wrapAll("option", options));
            groups.add(groupJson);
        }
        json.add("option_groups", wrapAll("option_group", groups));
        json.addProperty("price_with_defaults_amount", withDefaults);
        putDefault(json, "allows_special_instructions", false);
        putDefault(json, "special_instructions_character_limit", 0);
        putDefault(json, "image_url", null);
        putDefault(json, "metadata", new JsonObject());
        return json;
    }

    private static void putDefault(final JsonObject json, final String key, final Object value) {
        if (!json.has(key)) {
            json.add(key, StubApiServer.GSON.toJsonTree(value));
        }
    }

    private Response purchasableRewards(final Request r) throws ApiError {
        app(r, true);
        final List<JsonObject> rewards = new ArrayList<>();
        for (final JsonObject reward : state.purchasableRewards.values()) {
            final JsonObject json = reward.deepCopy();
            json.remove("reward_value_amount");
            rewards.add(json);
        }
        return Response.ok(wrapAll("purchasable_reward", rewards));
    }
}
