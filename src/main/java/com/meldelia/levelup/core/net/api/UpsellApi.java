package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.Upsell;

import e.c.o;

/**
 * Build {@link Upsell} request for order ahead.
 */
public interface UpsellApi {
    /** Get upsells from the API. */
    @o(a = "v15/upsells")
    f.f_2<Upsell> upsells(@e.c.a_2 Order theOrder);
}
