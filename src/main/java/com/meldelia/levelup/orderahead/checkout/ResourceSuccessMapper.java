/*
 * Filter predicate passing only results whose response reports success; the user fallback places
 * it after HasValuePredicate because reading the response from a null result would throw.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.request.ApiResult;

final class ResourceSuccessMapper implements rx.functions.Func1<ApiResult<User>, Boolean> {
    static final rx.functions.Func1<ApiResult<User>, Boolean> INSTANCE = new ResourceSuccessMapper();
    
    private ResourceSuccessMapper() {
    }
    
    @Override
    public final Boolean call(final ApiResult<User> apiResult) {
        return apiResult.response.isSuccessful();
    }
}
