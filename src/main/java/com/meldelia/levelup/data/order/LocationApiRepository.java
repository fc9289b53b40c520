package com.meldelia.levelup.data.order;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.meldelia.levelup.core.location.LocationRepository;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.NetDataSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.api.LocationApi;
import com.meldelia.levelup.core.net.api.ServiceFactories;
import com.meldelia.levelup.core.net.api.ServiceFactory;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * LocationApiRepository handles interacting with the LevelUp API location endpoints and geocodes
 * addresses.
 */
public final class LocationApiRepository {
    /**
     * Application context.
     */
    private final Context appContext;

    /**
     * Wraps the location API calls.
     */
    private final LocationRepository repository;

    /**
     * Creates a new {@link LocationApiRepository} using the {@link LocationApi} REST API with
     * a default data source.
     *
     * @param context the application context to communicate with.
     */
    @SuppressWarnings("unused")
    public LocationApiRepository(final Context context) {
        // Each instance built this way creates its own NetDataSource with a default RequestConfig.
        this(context, ServiceFactories.createServiceFactory(context, new NetDataSource(context, new RequestConfig())));
    }

    /**
     * Creates a new {@link LocationApiRepository} using the {@link LocationApi} REST API created
     * by {@code dataSource}.
     *
     * @param context    the application context to communicate with.
     * @param dataSource the net data source to create services with.
     */
    public LocationApiRepository(final Context context, final ServiceFactory dataSource) {
        super();

        // Keep only the application context.
        this.appContext = context.getApplicationContext();

        // The API is created once and held by repository, and every fetch below goes through
        // it.
        final LocationApi api = dataSource.createService(LocationApi.class);

        this.repository = new LocationRepository(api);
    }

    /**
     * Downloads location details for {@code locationId}.
     *
     * @param locationId the ID passed to the location details request.
     * @return stream containing the location.
     */
    public final Observable<Location> fetchLocationDetails(final long locationId) {
        // Passes locationId straight to the location details endpoint and applies no caching here.
        return repository.api.locationDetails(locationId);
    }

    /**
     * Downloads the linked locations found at {@code nextPageLink}.
     *
     * @param nextPageLink the fully qualified url to load results from.
     * @return a stream containing the linked locations.
     */
    public final Observable<LocationList> fetchLinkedLocations(final String nextPageLink) {
        // nextPageLink must be a full URL; it is not resolved against a base address.
        return LocationRepository.toLocationList(repository.api.linkedLocations(nextPageLink));
    }

    /**
     * Searches for nearby locations near {@code pos}, filtered by {@code fulfillmentType}.
     *
     * @param merchantId      LevelUp ID for the merchant to constrain the search to.
     * @param pos             the lat/lon to search from.
     * @param fulfillmentType the fulfillment type used to filter the locations.
     * @return stream containing the search results.
     */
    public final Observable<LocationList> fetchNearbyLocationsWithFilter(
            final long merchantId,
            final android.location.Location pos,
            final LocationRepository.FulfillmentType fulfillmentType
    ) {
        // The filtered search passes 8 here, while the unfiltered search passes 12.
        return LocationRepository.fetchLocations(repository, merchantId, pos, fulfillmentType, 8);
    }

    /**
     * Searches for nearby locations near geographical point {@code pos} associated with
     * LevelUp {@code merchantId}.
     *
     * @param merchantId LevelUp ID for the merchant to search within.
     * @param pos        the lat/lon to search near.
     * @return stream containing to search results.
     */
    public final Observable<LocationList> fetchNearbyLocations(final long merchantId, final android.location.Location pos) {
        // A null fulfillment type means no filtering.
        return LocationRepository.fetchLocations(repository, merchantId, pos, null, 12);
    }

    /**
     * Simple wrapper for {@link #fetchNearbyLocations}.
     *
     * @param merchantId LevelUp ID for the merchant to search within.
     * @param lat        the latitude to search near.
     * @param lon        the longitude to search near.
     * @return stream containing the search results.
     */
    public final Observable<LocationList> fetchNearbyLocationsAt(final long merchantId, final double lat, final double lon) {
        // The empty provider name is never read; only latitude and longitude are set.
        final android.location.Location pos = new android.location.Location("");
        pos.setLatitude(lat);
        pos.setLongitude(lon);
        return fetchNearbyLocations(merchantId, pos);
    }

    /**
     * Geocodes a {@code address}.
     *
     * @param address an address.
     * @return stream containing the first matching address.
     */
    public final Observable<Address> geocodeAddress(final String address) {
        final Geocoder geocoder = new Geocoder(appContext);
        final Observable<List<Address>> listObservable = Observable.fromCallable(new GeocodeCallable(geocoder, address));
        final Func1<List<Address>, Iterable<Address>> list = ListCast.CAST;
        // Flatten the geocoder results into single addresses.
        final Observable<Address> observable = listObservable.flatMapIterable(list);
        // Null entries from the geocoder are removed. An empty result completes the stream without
        // emitting anything.
        return observable.take(1).filter(NonNullAddressFilter.INSTANCE);
    }
}
