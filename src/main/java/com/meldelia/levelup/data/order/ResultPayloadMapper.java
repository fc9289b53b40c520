package com.meldelia.levelup.data.order;

import com.meldelia.levelup.data.request.ApiResult;

final class ResultPayloadMapper implements f.c.f_2 {

    static final f.c.f_2 INSTANCE = new ResultPayloadMapper();

    private ResultPayloadMapper() {

    }

    @Override
    public final Object a(final Object result) {
        // Returns the result body unchanged; it may be null.
        return ((ApiResult<Object>)result).body;
    }
}
