/*
 * Stores the completion URL in the order-ahead configuration and emits the URL read back from the
 * updated configuration, so later steps post to the stored value.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.orderahead.checkout.values.UrlValues;

final class ConfigUpdater implements rx.functions.Func1 {

    private final OrderStatusLoader loader;

    ConfigUpdater(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object obj) {
        // UrlValues turns the string into ContentValues holding the completion URL field.
        UrlValues urlValues = new UrlValues((String) obj);
        return this.loader.store.updateOrderAheadConfiguration(urlValues.toContentValues()).map(new rx.functions.Func1() {
            @Override
            public Object call(Object obj) {
                return ((OrderAheadConfiguration) obj).getOrderCompletionUrl();
            }
        });
    }
}
