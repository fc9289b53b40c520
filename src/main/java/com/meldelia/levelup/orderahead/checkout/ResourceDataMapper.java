/*
 * Unwraps an ApiResult to its User body; in UserFallbackMapper it runs only after the null and
 * success filters, so it only sees successful results.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.request.ApiResult;

final class ResourceDataMapper implements rx.functions.Func1<ApiResult<User>, User> {
    static final rx.functions.Func1<ApiResult<User>, User> INSTANCE = new ResourceDataMapper();
    
    private ResourceDataMapper() {
    }
    
    @Override
    public final User call(final ApiResult<User> apiResult) {
        return apiResult.body;
    }
}
