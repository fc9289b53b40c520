/*
 * Chooses the user that continues checkout: the loaded user when no phone was given or it matches,
 * otherwise one fetched through UserByIdObservable with that phone, whose failed lookup becomes an
 * error stream.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.User;

final class PhoneChangeHandler implements rx.functions.Func1 {
    private final OrderStatusLoader loader;

    PhoneChangeHandler(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object obj) {
        OrderStatusLoader orderStatusLoader = this.loader;
        User user = (User) obj;
        if (orderStatusLoader.phone != null && !orderStatusLoader.phone.equals(user.getPhone())) {
            return new UserByIdObservable(orderStatusLoader.store, orderStatusLoader.phone).createObservable().flatMap(new ResponseBodyExtractor(orderStatusLoader));
        }
        return rx.Observable.just(user);
    }
}
