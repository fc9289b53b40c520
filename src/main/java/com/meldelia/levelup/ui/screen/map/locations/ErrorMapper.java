/*
 * Adapts a stream failure into a MapResult.ErrorResult carrying the throwable's localized message
 * and no string resource id.
 */
package com.meldelia.levelup.ui.screen.map.locations;

final class ErrorMapper<T, R> implements rx.functions.Func1 {
    public static final ErrorMapper INSTANCE = new ErrorMapper();

    ErrorMapper() {
    }

    public final Object call(Object obj) {
        Throwable th = (Throwable) obj;
        return new MapResult.ErrorResult(th.getLocalizedMessage(), null, 2);

    }
}
