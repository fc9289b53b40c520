package com.meldelia.levelup.campaign.fetch;

import android.location.Location;


import java.util.List;

/**
 * {@link ZoomLevelObservable} computes the zoom level that should be applied to a map given a
 * user's starting coordinates and a list of locations.
 *
 * <p>The zoom level will be determined from the distance to the {@link #limit}th location that is
 * within {@link #radiusMiles} of the provided current coordinates.
 *
 * <p>If no such location can be found, {@link #DEFAULT_ZOOM_LEVEL} is returned.
 */
public final class ZoomLevelObservable extends SubscribableUseCase<Float> {

    /**
     * Returned when no location lies within the radius, when the pipeline fails, or when it
     * completes with nothing to map.
     */
    static final float DEFAULT_ZOOM_LEVEL = 13;

    /**
     * The distance to the chosen location is doubled before scaling, so it spans the whole visible
     * map rather than half of it.
     */
    static final double DIAGONAL_DIVISOR = 2;

    /**
     * The zoom reached when the scaled distance equals one; every doubling of the distance lowers
     * the level by one.
     */
    static final double INITIAL_ZOOM_LEVEL = 16;

    /** The logarithmic base used to compute the result of the adjusted logarithm function. */
    static final double LOG_BASE_2 = 2;

    /** The point from which the distances to the locations are measured. */
    final Location currentLocation = new Location("");

    /** The maximum number of items used to generate the result of this method. */
    private final int limit;

    /** The list of locations used to generate the result of this method. */
    private final List<com.meldelia.levelup.core.model.Location> locations;

    /** The radius within which only the closest {@link #limit} items will be considered. */
    final int radiusMiles;

    /**
     * Create a new {@link ZoomLevelObservable}.
     *
     * @param latitude the latitude of the starting point
     * @param longitude the longitude of the starting point
     * @param locations the source list of locations to consider
     * @param radiusMiles the initial/minimum radius within which to consider locations
     * @param limit the maximum number of items to consider
     */
    public ZoomLevelObservable(final double latitude,
                               final double longitude,
                               final List<com.meldelia.levelup.core.model.Location> locations,
                               final int radiusMiles,
                               final int limit) {
        // The starting point is copied into a Location so that distanceTo can be used against each
        // candidate.
        currentLocation.setLatitude(latitude);
        currentLocation.setLongitude(longitude);
        this.locations = locations;
        this.radiusMiles = radiusMiles;
        this.limit = limit;
    }

    @Override
    protected final rx.Observable<Float> createObservable() {

        // Each model location is converted to an Android Location before filtering, since
        // distances are measured with distanceTo.
        final rx.Observable<Location> locations =
                rx.Observable.from(this.locations).map(AndroidLocationMapper.INSTANCE);

        // Candidates strictly inside the radius are sorted by the comparator, and at most limit of
        // them are kept.
        final rx.Observable nearby = locations
                .filter(new WithinRadiusFilter(this))
                .toSortedList(new DistanceComparator(this))
                .flatMap((rx.functions.Func1<List<Location>, rx.Observable<Location>>) rx.Observable::from)
                .take(limit);

        // The kept items are reduced to a single selected location; with none, the default zoom
        // below applies.
        final rx.Observable selected = nearby.last();

        // A failure maps to the default zoom, and an empty result falls back to the same default.
        return selected
                .map(new ZoomLevelMapper(this))
                .onErrorReturn(DefaultZoomFunction.INSTANCE)
                .defaultIfEmpty(Float.valueOf(DEFAULT_ZOOM_LEVEL));
    }
}
