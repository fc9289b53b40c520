package com.meldelia.levelup.data.order;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.request.ApiResult;

final class ResultUserMapper implements f.c.f_2 {

    static final f.c.f_2 INSTANCE = new ResultUserMapper();

    private ResultUserMapper() {

    }

    @Override
    public final Object a(final Object result) {
        // Expects an ApiResult holding a User; any other type fails the cast.
        return ((ApiResult<User>)result).response.getUser();
    }
}
