package com.meldelia.levelup.core.location;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.api.LocationApi;

import retrofit2.Response;
import rx.Observable;

import java.util.List;

/**
 * This class provides access to location objects.
 */
public final class LocationRepository {

    public final LocationApi api;

    public LocationRepository(final LocationApi api) {
        this.api = api;
    }

    /**
     * IN_STORE sends no value, so the API query for it carries no fulfillment filter.
     */
    public enum FulfillmentType {
        IN_STORE {
            @Override
            public final String getValue() {
                return null;
            }
        },
        PICKUP {
            @Override
            public final String getValue() {
                return "pickup";
            }
        };

        /**
         * @return the value sent to the API for this fulfillment type, or null.
         */
        public abstract String getValue();
    }

    /**
     * Fetch locations for the given {@code appId}.
     *
     * @param repository the repository whose API is queried.
     * @param appId the app identifier we want to fetch locations from.
     * @param ordersNearLocation the location to filter results to.
     * @param fulfillmentType the fulfillment type this query must satisfy.
     * @param defaultMask bit 2 drops {@code ordersNearLocation}, bit 4 drops
     *        {@code fulfillmentType}.
     * @return a location list.
     */
    public static Observable<LocationList> fetchLocations(
            LocationRepository repository,
            long appId,
            android.location.Location ordersNearLocation,
            FulfillmentType fulfillmentType,
            int defaultMask) {
        // Bit 2 of the mask falls back to no location, so latitude and longitude are both sent as
        // null.
        if ((defaultMask & 2) != 0) {
            ordersNearLocation = null;
        }
        // Bit 4 falls back to no fulfillment type; for example a mask of 6 clears both arguments.
        if ((defaultMask & 4) != 0) {
            fulfillmentType = null;
        }
        // Only sent when true.
        Boolean flag = Boolean.FALSE;
        // The flag is false here, so its argument is always sent as null.
        return toLocationList(
                repository.api.appLocations(
                        appId,
                        ordersNearLocation != null ? Double.valueOf(ordersNearLocation.getLatitude()) : null,
                        ordersNearLocation != null ? Double.valueOf(ordersNearLocation.getLongitude()) : null,
                        fulfillmentType != null ? fulfillmentType.getValue() : null,
                        flag.booleanValue() ? flag : null));
    }

    /**
     * Maps each API response to a LocationList through the shared stateless mapper.
     */
    public static Observable<LocationList> toLocationList(
            final Observable<Response<List<Location>>> observable) {
        return observable.map(LocationListMapper.INSTANCE);
    }
}
