/*
 * Stands in for the web pages the app opens on its web API server's host: the online ordering
 * page (the app constants' online_order_url), the web menu (their menu_url), the legal page and
 * the help pages of the FAQ. Plain HTML built from the catalogue. Part of the stub API server
 * (see StubApiServer).
 */
package com.meldelia.levelup.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldelia.levelup.stub.server.StubApiServer.ApiError;
import com.meldelia.levelup.stub.server.StubApiServer.Request;
import com.meldelia.levelup.stub.server.StubApiServer.Response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Handlers of the web pages. */
final class WebPageHandlers {

    private final StubState state;

    private WebPageHandlers(final StubState theState) {
        state = theState;
    }

    static void register(final StubApiServer server, final StubState state) {
        final WebPageHandlers h = new WebPageHandlers(state);
        server.route("GET", "order", h::orderPage);
        server.route("GET", "menu/{id}", h::menuPage);
        server.route("GET", "legal", r -> h.textPage("legal"));
        server.route("GET", "help/{topic}", r -> h.textPage("help/" + r.param("topic")));
    }

    /** The path of a location's web menu page. */
    static String menuPath(final long locationId) {
        return "menu/" + locationId;
    }

    /** The locations that take orders ahead, nearest to the query's lat and lng first. */
    private Response orderPage(final Request r) {
        final List<JsonObject> found = new ArrayList<>();
        for (final JsonObject location : state.locations.values()) {
            if (CatalogHandlers.offers(location, "pickup") || CatalogHandlers.offers(location, "delivery")) {
                found.add(location);
            }
        }
        final Double lat = r.queryDouble("lat");
        final Double lng = r.queryDouble("lng");
        if (null != lat && null != lng) {
            found.sort(Comparator.comparingDouble(l -> CatalogHandlers.distanceKm(lat, lng,
                    l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble())));
        }
        final StringBuilder body = new StringBuilder("<ul>");
        for (final JsonObject location : found) {
            body.append("<li><a href=\"/").append(menuPath(location.get("id").getAsLong())).append("\">")
                    .append(escape(location.get("name").getAsString())).append("</a><br>")
                    .append(escape(location.get("street_address").getAsString() + ", "
                            + location.get("locality").getAsString()))
                    .append("</li>");
        }
        return page("Order online", body.append("</ul>").toString());
    }

    /** The menu of a location: each category with its items, descriptions and prices. */
    private Response menuPage(final Request r) throws ApiError {
        final JsonObject location = StubState.find(state.locations, r.id("id"), "location");
        final JsonElement menuId = location.get("menu_id");
        final JsonObject menu = StubState.find(state.menus,
                null == menuId || menuId.isJsonNull() ? 0 : menuId.getAsLong(), "menu");
        final StringBuilder body = new StringBuilder();
        for (final JsonObject category : StubApiServer.objects(menu.get("categories"), "")) {
            body.append("<h2>").append(escape(category.get("name").getAsString())).append("</h2><ul>");
            for (final JsonObject item : StubApiServer.objects(category.get("items"), "")) {
                final long price = item.get("price_amount").getAsLong();
                body.append("<li><b>").append(escape(item.get("name").getAsString())).append("</b> ")
                        .append(String.format(Locale.US, "$%d.%02d", price / 100, price % 100));
                final String description = StubApiServer.text(item, "description");
                if (null != description) {
                    body.append("<br>").append(escape(description));
                }
                body.append("</li>");
            }
            body.append("</ul>");
        }
        return page(location.get("name").getAsString() + " menu", body.toString());
    }

    /** A page of the catalogue's {@code web_pages}: a title and its paragraphs. */
    private Response textPage(final String path) throws ApiError {
        final JsonObject pages = state.catalog.getAsJsonObject("web_pages");
        if (null == pages || !pages.has(path)) {
            throw ApiError.notFound("page");
        }
        final JsonObject page = pages.getAsJsonObject(path);
        final StringBuilder body = new StringBuilder();
        for (final JsonElement paragraph : page.getAsJsonArray("paragraphs")) {
            body.append("<p>").append(escape(paragraph.getAsString())).append("</p>");
        }
        return page(page.get("title").getAsString(), body.toString());
    }

    private static Response page(final String title, final String body) {
        final String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return new Response(200, null).bytes(html.getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    private static String escape(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
