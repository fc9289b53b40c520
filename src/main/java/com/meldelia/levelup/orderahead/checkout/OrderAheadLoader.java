package com.meldelia.levelup.orderahead.checkout;

/**
 * Pairs the order-ahead configuration with the cart items to build the order.
 */
final class OrderAheadLoader implements rx.functions.Func1 {
    private final OrderStatusLoader loader;

    OrderAheadLoader(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object obj) {
        OrderStatusLoader orderStatusLoader = this.loader;
        // Both sources subscribe on the loader's scheduler. Only their first items are combined, so
        // later cart or configuration changes do not place the order again.
        return rx.Observable.zip(new OrderAheadConfigObservable(orderStatusLoader.store).repository.loadOrderAheadConfiguration().subscribeOn(orderStatusLoader.scheduler), new OrderAheadCartItemsObservable(orderStatusLoader.store).orderAheadRepository.loadCartItems().subscribeOn(orderStatusLoader.scheduler), new OrderFromConfiguration(orderStatusLoader)).take(1);
    }
}
