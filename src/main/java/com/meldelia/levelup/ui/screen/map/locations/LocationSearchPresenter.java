/*
 * Turns each MapAction into an Observable of MapResult by calling LocationApiRepository and
 * shaping the response. Nearby and search actions both go through loadLocations, whose response
 * passes through getResult. getResult also stores the response's next page link in the shared
 * nextPageLink field, and a later NextPageAction reads that field to fetch the following page. Any
 * error on the chosen stream becomes an ErrorResult in process, so callers get failures as normal
 * results rather than error signals.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import android.location.Address;
import android.location.Location;

import kotlin.NoWhenBranchMatchedException;

import com.meldelia.levelup.core.location.LocationRepository;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.data.order.LocationApiRepository;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.locations.OrderType;


import kotlin.jvm.internal.Intrinsics;

public final class LocationSearchPresenter {
    final long appId;
    /**
     * Starts empty, so a NextPageAction sent before any load emits no link and process falls back
     * to LastPageReached. Each call to getResult replaces it, so only the most recent load decides
     * which page comes next.
     */
    rx.Observable<String> nextPageLink = rx.Observable.empty();
    final LocationApiRepository repository;
    final SchedulerProvider schedulers;
    private final OrderType launchSource;

    private final rx.Observable<MapResult> loadLocations(Location location) {
        LocationRepository.FulfillmentType fulfillmentType = null;
        // Only the ORDER_AHEAD launch source restricts results to pickup; every other source
        // passes a null filter.
        if (this.launchSource == OrderType.ORDER_AHEAD) {
            fulfillmentType = LocationRepository.FulfillmentType.PICKUP;
        }
        // The fetch is subscribed on the computation scheduler, and getResult turns each
        // LocationList into a RetrievedResult.
        rx.Observable<MapResult> result = this.repository.fetchNearbyLocationsWithFilter(this.appId, location, fulfillmentType).subscribeOn(this.schedulers.computation()).compose(getResult());
        Intrinsics.checkExpressionValueIsNotNull(result, "repository.appLocations(\u2026    .compose(getResult())");
        return result;
    }

    final rx.Observable.Transformer<LocationList, MapResult> getResult() {
        return (rx.Observable.Transformer) new rx.Observable.Transformer() {
            // Also remembers the next page link for later NextPageAction requests.
            @Override
            public final Object call(Object obj) {
                rx.Observable observable = (rx.Observable) obj;
                LocationSearchPresenter locationSearchPresenter = LocationSearchPresenter.this;
                // The link stream is built from the same upstream as the returned results; a
                // LocationList with no link maps to null and is dropped by the filter below.
                rx.Observable links = observable.map((rx.functions.Func1) NextPageLinkMapper.INSTANCE);
                Intrinsics.checkExpressionValueIsNotNull(links, "it.map { it.nextPageLink }");
                // replay(1) with autoConnect keeps the last non-null link, so later subscribers to
                // nextPageLink receive it without another upstream subscription. If the response
                // had no link, the stream completes empty.
                rx.Observable nextPageLinks = links.filter((rx.functions.Func1) NonNullStringFilter.INSTANCE).cast(String.class).cache().replay(1).autoConnect().switchIfEmpty(rx.Observable.empty());
                Intrinsics.checkExpressionValueIsNotNull(nextPageLinks, "observable\n            .\u2026Empty(Observable.empty())");
                // This assignment is a side effect of composing the transformer, not of
                // subscribing, so it happens even if the returned observable is never subscribed.
                locationSearchPresenter.nextPageLink = nextPageLinks;
                return observable.map((rx.functions.Func1) RetrievedMapper.INSTANCE);
            }


        };
    }

    private final rx.Observable<MapResult> searchAddress(String query) {
        LocationApiRepository repo = this.repository;
        // Each geocoded Address becomes a bare Location holding only its latitude and longitude,
        // which is then searched like a nearby request.
        rx.Observable<MapResult> result = repo.geocodeAddress(query).flatMap((rx.functions.Func1) new rx.functions.Func1() {
            @Override
            public final Object call(Object obj) {
                Address address = (Address) obj;
                Intrinsics.checkExpressionValueIsNotNull(address, "it");
                // Loaded as the nearby locations are, with their fulfillment filter.
                Location place = new Location("");
                place.setLatitude(address.getLatitude());
                place.setLongitude(address.getLongitude());
                return loadLocations(place);
            }


        }).defaultIfEmpty(new MapResult.ErrorResult(null, Integer.valueOf(R.string.levelup_map_toast_no_locations_found_for_query), 1));
        Intrinsics.checkExpressionValueIsNotNull(result, "repository.addressFromQu\u2026          )\n            )");
        return result;
    }

    public final rx.Observable<MapResult> process(MapAction mapAction) {
        rx.Observable<MapResult> results;
        Intrinsics.checkParameterIsNotNull(mapAction, "action");
        if (mapAction instanceof MapAction.NearbyAction) {
            results = loadLocations(((MapAction.NearbyAction) mapAction).location);
        } else if (mapAction instanceof MapAction.NextPageAction) {
            // Uses the cached link from the last load, fetches the linked page on the computation
            // scheduler, and passes it through getResult, which stores that page's own next link
            // in turn.
            rx.Observable nextPage = this.nextPageLink.flatMap((rx.functions.Func1) new rx.functions.Func1() {
                @Override
                public final Object call(Object obj) {
                    String it = (String) obj;
                    return repository.fetchLinkedLocations(it).subscribeOn(schedulers.computation());
                }


            }).compose(getResult()).defaultIfEmpty(MapResult.LastPageReached.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(nextPage, "nextPageLink\n           \u2026nsResult.LastPageReached)");
            results = nextPage;
        } else if (mapAction instanceof MapAction.SearchAction) {
            results = searchAddress(((MapAction.SearchAction) mapAction).searchQuery);
        } else {
            // Any MapAction subtype not handled above is rejected here at assembly time, before
            // onErrorReturn is attached, so it is thrown to the caller.
            throw new NoWhenBranchMatchedException();
        }
        // Applies to all three branches: an upstream throwable is replaced by one ErrorResult and
        // the stream then completes.
        rx.Observable<MapResult> result = results.onErrorReturn(ErrorMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "when (action) {\n        \u2026or(it.localizedMessage) }");
        return result;
    }

    public LocationSearchPresenter(long appId, OrderType orderType, LocationApiRepository repository, SchedulerProvider schedulerProvider) {
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulers");
        this.appId = appId;
        this.launchSource = orderType;
        this.repository = repository;
        this.schedulers = schedulerProvider;
    }
}
