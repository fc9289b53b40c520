/*
 * Posts to the stored completion URL and emits an ApiResult of the parsed order status, using the
 * repository's request factory for the context and request configuration.
 */
package com.meldelia.levelup.orderahead.checkout;

import android.net.Uri;

import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.UriApiRequest;
import com.meldelia.levelup.core.net.parser.orderahead.OrderStatusParser;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.request.RequestExecutor;

import java.util.Arrays;

final class OrderStatusPoster implements rx.functions.Func1 {
    private final OrderStatusLoader loader;

    OrderStatusPoster(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object obj) {
        String url = (String) obj;
        OrderAheadRepository repository = this.loader.store;
        RequestFactory requestFactory = repository.newRequestFactory();
        UriApiRequest request = new UriApiRequest(requestFactory.context, HttpMethod.POST, Uri.parse(url), requestFactory.requestConfig);
        // PROCESSING is accepted alongside OK so a still-processing response body is parsed too,
        // which the payload extractor downstream unwraps. Subscribing on the loader's scheduler
        // moves the blocking send onto it.
        return new RequestExecutor(repository.mAppContext, request).executeAsync(new OrderStatusParser(), Arrays.asList(new ErrorCode[]{ErrorCode.OK, ErrorCode.PROCESSING})).subscribeOn(this.loader.scheduler);
    }
}
