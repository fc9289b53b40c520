/*
 * Extracts a LocationList's next page link, which may be null, for the link stream that getResult
 * stores.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import com.meldelia.levelup.core.model.LocationList;

import kotlin.jvm.internal.Intrinsics;

final class NextPageLinkMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final NextPageLinkMapper INSTANCE = new NextPageLinkMapper();

    NextPageLinkMapper() {
    }

    public final Object call(Object obj) {
        LocationList list = (LocationList) obj;
        // The null check applies to the list itself, not to the link it returns.
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        return list.getNextPageLink();
    }
}
