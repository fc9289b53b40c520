/*
 * Unwraps an ApiResult to its body for loadUser's map step; any other input fails the cast.
 */
package com.meldelia.levelup.data.order;

import com.meldelia.levelup.data.request.ApiResult;

final class ResultPayloadMapper implements rx.functions.Func1 {

    static final rx.functions.Func1 INSTANCE = new ResultPayloadMapper();

    private ResultPayloadMapper() {

    }

    @Override
    public final Object call(final Object result) {
        return ((ApiResult<Object>)result).body;
    }
}
