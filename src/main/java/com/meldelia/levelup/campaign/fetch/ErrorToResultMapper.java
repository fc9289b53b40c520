/*
 * Maps an error from the location stream to a result. A PermissionDeniedException becomes the
 * Unavailable singleton, and every other throwable is thrown again unchanged.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.data.order.PermissionDeniedException;

final class ErrorToResultMapper<T, R> implements rx.functions.Func1 {
    public static final ErrorToResultMapper INSTANCE = new ErrorToResultMapper();

    @Override
    public final Object call(Object obj) {
        Throwable throwable = (Throwable) obj;
        // Only a denied permission becomes a result; anything else is rethrown as is.
        if (!(throwable instanceof PermissionDeniedException)) {
            throw ErrorToResultMapper.<RuntimeException>rethrow(throwable);
        }
        return LocationResult2.Unavailable.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
