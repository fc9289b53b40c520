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
    public final Object a(Object obj) {
        OrderStatusLoader orderStatusLoader = this.loader;
        // Both sources subscribe on the loader's scheduler. Only their latest pair is combined.
        return rx.Observable.b(new OrderAheadConfigObservable(orderStatusLoader.store).repository.loadOrderAheadConfiguration().b(orderStatusLoader.scheduler), new OrderAheadCartItemsObservable(orderStatusLoader.store).orderAheadRepository.loadCartItems().b(orderStatusLoader.scheduler), new OrderFromConfiguration(orderStatusLoader));
    }
}
