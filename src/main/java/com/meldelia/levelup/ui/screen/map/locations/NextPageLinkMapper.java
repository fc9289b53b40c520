package com.meldelia.levelup.ui.screen.map.locations;

import com.meldelia.levelup.core.model.LocationList;

import app.util.collections.h;

/**
 * Pulls the next page link out of each page; the link can be null on the final page.
 */
final class NextPageLinkMapper<T, R> implements f.c.f_2<T, R> {
    public static final NextPageLinkMapper INSTANCE = new NextPageLinkMapper();

    NextPageLinkMapper() {
    }

    public final Object a(Object obj) {
        LocationList list = (LocationList) obj;
        h.a(list, "it");
        // A null here is later filtered out by NonNullStringFilter.
        return list.getNextPageLink();
    }
}
