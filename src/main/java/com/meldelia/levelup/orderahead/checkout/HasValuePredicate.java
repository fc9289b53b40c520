/*
 * Filter predicate that passes any non-null ApiResult; it runs before ResourceSuccessMapper so
 * that the response is read only from a result that is present.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.request.ApiResult;

final class HasValuePredicate implements rx.functions.Func1<ApiResult<User>, Boolean> {
    static final rx.functions.Func1<ApiResult<User>, Boolean> INSTANCE = new HasValuePredicate();
    
    private HasValuePredicate() {
    }
    
    @Override
    public final Boolean call(final ApiResult<User> apiResult) {
        return apiResult != null;
    }
}
