/*
 * Wraps each fetched LocationList, passed through unchanged, into a RetrievedResult so the UI
 * receives one list of locations per page.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import com.meldelia.levelup.core.model.LocationList;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class RetrievedMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final RetrievedMapper INSTANCE = new RetrievedMapper();

    RetrievedMapper() {
    }

    public final Object call(Object obj) {
        LocationList list = (LocationList) obj;
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        // The raw cast needs LocationList to be a List at runtime; its elements are not checked.
        return new MapResult.RetrievedResult((List) list);
    }
}
