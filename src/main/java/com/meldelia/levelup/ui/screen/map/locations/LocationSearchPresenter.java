package com.meldelia.levelup.ui.screen.map.locations;

import android.location.Address;
import android.location.Location;

import b.g_2;

import com.meldelia.levelup.core.location.LocationRepository;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.data.order.LocationApiRepository;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.locations.OrderType;

import f.d.a.ap;

import app.util.collections.h;

public final class LocationSearchPresenter {
    final long locationId;
    /**
     * Starts empty, so a NextPageAction before any load emits LastPageReached; each fetched page
     * replaces it.
     */
    f.f_2<String> nextPageLink = f.f_2.d();
    final LocationApiRepository repository;
    final SchedulerProvider schedulers;
    private final OrderType launchSource;

    private final f.f_2<MapResult> loadLocations(Location location) {
        LocationRepository.FulfillmentType fulfillmentType = null;
        // Only order-ahead launches filter to pickup locations; any other source passes a null
        // filter.
        if (this.launchSource == OrderType.ORDER_AHEAD) {
            fulfillmentType = LocationRepository.FulfillmentType.PICKUP;
        }
        // Network work runs on the computation scheduler before being turned into MapResults.
        f.f_2<MapResult> a = this.repository.fetchNearbyLocationsWithFilter(this.locationId, location, fulfillmentType).b(this.schedulers.computation()).a(getResult2());
        h.a(a, "repository.appLocations(\u2026    .compose(getResult())");
        return a;
    }

    final f.f_2.c_2<LocationList, MapResult> getResult2() {
        return (f.f_2.c_2) new f.f_2.c_2() {
            // Also remembers the next page link for later NextPageAction requests.
            @Override
            public final Object a(Object obj) {
                f.f_2 observable = (f.f_2) obj;
                LocationSearchPresenter locationSearchPresenter = LocationSearchPresenter.this;
                // The link stream is derived from the same page stream, so it reflects the latest
                // page fetched through this transformer.
                f.f_2 d = observable.d((f.c.f_2) NextPageLinkMapper.INSTANCE);
                h.a(d, "it.map { it.nextPageLink }");
                // Keeps only the last non-null link and falls back to empty when there is none,
                // which ends paging.
                f.f_2 observable2 = ap.d(f.d.a.c_2.c(d.b((f.c.f_2) NonNullStringFilter.INSTANCE).a(String.class))).e(f.c.c_2.a()).b(f.f_2.d());
                h.a(observable2, "observable\n            .\u2026Empty(Observable.empty())");
                locationSearchPresenter.nextPageLink = observable2;
                return observable.d((f.c.f_2) RetrievedMapper.INSTANCE);
            }


        };
    }

    private final f.f_2<MapResult> searchAddress(String str) {
        LocationApiRepository repo = this.repository;
        // Geocodes the query and then loads locations around the first resulting address.
        f.f_2<MapResult> c = repo.geocodeAddress(str).c((f.c.f_2) new f.c.f_2() {
            @Override
            public final Object a(Object obj) {
                Address address = (Address) obj;
                LocationApiRepository locationRepository = LocationSearchPresenter.this.repository;
                long locationId = LocationSearchPresenter.this.locationId;
                h.a(address, "it");
                return locationRepository.fetchNearbyLocationsAt(locationId, address.getLatitude(), address.getLongitude()).a(LocationSearchPresenter.this.getResult2());
            }


        }).c(new MapResult.ErrorResult(null, Integer.valueOf(R.string.levelup_map_toast_no_locations_found_for_query), 1));
        h.a(c, "repository.addressFromQu\u2026          )\n            )");
        return c;
    }

    public final f.f_2<MapResult> process(MapAction mapAction) {
        f.f_2<MapResult> a;
        h.b(mapAction, "action");
        if (mapAction instanceof MapAction.NearbyAction) {
            a = loadLocations(((MapAction.NearbyAction) mapAction).location);
        } else if (mapAction instanceof MapAction.NextPageAction) {
            // Follows the stored link; when it is empty, the default turns the request into
            // LastPageReached.
            f.f_2 c = this.nextPageLink.c((f.c.f_2) new f.c.f_2() {
                @Override
                public final Object a(Object obj) {
                    String it = (String) obj;
                    return repository.fetchLinkedLocations(it).b(schedulers.computation());
                }


            }).a(getResult2()).c(MapResult.LastPageReached.INSTANCE);
            h.a(c, "nextPageLink\n           \u2026nsResult.LastPageReached)");
            a = c;
        } else if (mapAction instanceof MapAction.SearchAction) {
            a = searchAddress(((MapAction.SearchAction) mapAction).searchQuery);
        } else {
            throw new g_2();
        }
        // Any failure in the chosen stream becomes an ErrorResult rather than terminating the
        // caller's stream.
        f.f_2<MapResult> result = a.f(ErrorMapper.INSTANCE);
        h.a(result, "when (action) {\n        \u2026or(it.localizedMessage) }");
        return result;
    }

    public LocationSearchPresenter(long locationId, OrderType orderType, LocationApiRepository repository, SchedulerProvider schedulerProvider) {
        h.b(repository, "repository");
        h.b(schedulerProvider, "schedulers");
        this.locationId = locationId;
        this.launchSource = orderType;
        this.repository = repository;
        this.schedulers = schedulerProvider;
    }
}
