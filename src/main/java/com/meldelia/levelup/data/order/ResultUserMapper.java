package com.meldelia.levelup.data.order;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.request.ApiResult;

final class ResultUserMapper implements rx.functions.Func1 {

    static final rx.functions.Func1 INSTANCE = new ResultUserMapper();

    private ResultUserMapper() {

    }

    @Override
    public final Object call(final Object result) {
        // Keeps only successful user results; any other type fails the cast.
        return ((ApiResult<User>)result).response.isSuccessful();
    }
}
