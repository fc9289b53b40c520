/*
 * Loads the cart's location in two steps: it reads the order-ahead configuration, maps it to the
 * cart location id, then asks the location repository for the location with that id. Each
 * configuration emitted causes a fresh lookup, and a missing id yields an error rather than an
 * empty stream.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.data.order.LocationRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;

/** A use case for fetching the cart's {@link Location}. */
public final class CartLocationObservable extends SubscribableUseCase<Location> {

    private final OrderAheadRepository orderAheadRepository;

    final LocationRepository locationRepository;

    /**
     * Construct a use case to load the cart's {@link Location}.
     *
     * @param orderAheadRepository the repository to load the cart's location id from
     * @param locationLocalRepository the repository to load the cart's location from
     */
    public CartLocationObservable(final OrderAheadRepository orderAheadRepository,
                                  final LocationRepository locationLocalRepository) {
        this.orderAheadRepository = orderAheadRepository;
        this.locationRepository = locationLocalRepository;
    }

    @Override
    public final rx.Observable<Location> createObservable() {
        return orderAheadRepository.loadOrderAheadConfiguration()
                .map(CartLocationIdMapper.INSTANCE)
                .flatMap(new rx.functions.Func1<Long, rx.Observable<Location>>() {
                    @Override
                    public final rx.Observable<Location> call(final Long cartLocationId) {
                        // Starts as null so that the single check below covers both a null id and
                        // a repository call that returns no observable.
                        rx.Observable<Location> location = null;
                        if (cartLocationId != null) {
                            // Unboxing happens only after the null check, so a null id never
                            // throws here.
                            location = locationRepository.loadLocation(cartLocationId.longValue());
                        }

                        // Either case reaches subscribers through onError carrying this Error, and
                        // no location is emitted for that configuration.
                        if (location == null) {
                            final Throwable throwable = new Error(
                                    "Could not retrieve cart location from database because order "
                                            + "ahead configuration cartLocationId was null");

                            location = rx.Observable.error(throwable);
                        }

                        return location;
                    }
                });
    }
}
