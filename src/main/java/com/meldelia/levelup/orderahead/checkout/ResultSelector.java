/*
 * flatMap result selector that ignores both the source item and the inner item and returns the
 * ApiResult given at construction.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.data.request.ApiResult;

import rx.functions.Func2;

final class ResultSelector implements Func2 {

    private final ApiResult result;

    ResultSelector(ApiResult result) {
        this.result = result;
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        return this.result;
    }
}
