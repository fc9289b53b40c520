package com.meldelia.levelup.location.factory;

import com.meldelia.levelup.campaign.fetch.FavoriteLocationsUseCase;
import com.meldelia.levelup.campaign.fetch.ResultCallback;
import com.meldelia.levelup.campaign.fetch.ZoomLevelObservable;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.order.LocationApiRepository;

import java.util.List;

/**
 * Builds the use cases for dealing with locations.
 */
public final class NearbyLocationsFactory {

    /**
     * Shared by every use case this factory builds.
     */
    public final LocationApiRepository locationRepository;

    /**
     * Stored for callers, though the location list here is built from the User passed in.
     */
    public final long userId;

    /**
     * Create a new {@link NearbyLocationsFactory}.
     *
     * @param locationRepository a repository for interacting with locations
     * @param userId the User ID to look up
     */
    public NearbyLocationsFactory(final LocationApiRepository locationRepository,
                                  final long userId) {
        this.locationRepository = locationRepository;
        this.userId = userId;
    }

    /**
     * A use case that will fetch the {@link LocationList} associated with the user.
     *
     * @param user user to find locations for
     * @return the {@link ResultCallback use case}
     */
    public final ResultCallback<LocationList> createLocationList(final User user) {
        // A new use case is created on each call, and the given user decides which locations are
        // fetched.
        return new FavoriteLocationsUseCase(locationRepository, user);
    }

    /**
     * Creates a callback that generates the initial nearby zoom level.
     *
     * <p>The zoom level will be determined from the distance to the {@code limit}th location that
     * is within {@code radiusMiles} of the provided {@code latitude} and {@code longitude}.
     *
     * <p>If no such location can be found, a reasonable default of {@code 13} is returned.
     *
     * @param locations the source list of locations to consider
     * @param latitude the latitude of the starting point
     * @param longitude the longitude of the starting point
     * @param radiusMiles the initial/minimum radius within which to consider locations
     * @param limit the maximum number of items to consider
     * @return a {@link ResultCallback callback} that emits the initial zoom level
     */
    public static ResultCallback<Float> createNearbyZoom(final double latitude,
                                                         final double longitude,
                                                         final List<Location> locations,
                                                         final int radiusMiles,
                                                         final int limit) {
        // Only builds the observable. No distance or zoom work happens until it is subscribed.
        return new ZoomLevelObservable(latitude, longitude, locations, radiusMiles, limit);
    }

}
