package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.order.LocationApiRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gets a {@link LocationList} containing details for the user's favorite locations.
 * <p/>
 * This class assumes any set location IDs within user custom attributes with a key of
 * "favorite_locations" are valid.
 */
public final class FavoriteLocationsUseCase extends SubscribableUseCase<LocationList> {

    /**
     * Custom attribute key holding the comma-separated favorite location IDs.
     */
    private static final String FAVORITE_LOCATIONS_KEY = "favorite_locations";

    private final LocationApiRepository repository;

    private final User user;

    public FavoriteLocationsUseCase(final LocationApiRepository repository,
                                    final User user) {
        this.repository = repository;
        this.user = user;
    }

    @Override
    protected rx.Observable<LocationList> createObservable() {
        // Each ID becomes a details fetch, and the results are gathered into a single list. With
        // no IDs, the list is empty.
        return rx.Observable.from(getFavoriteLocationIds())
                .flatMap(new rx.functions.Func1<Long, rx.Observable<Location>>() {
                    @Override
                    public rx.Observable<Location> call(final Long aLong) {
                        return repository.fetchLocationDetails(aLong.longValue());
                    }
                })
                .toList()
                .map(LocationListMapper.INSTANCE);

    }

    private List<Long> getFavoriteLocationIds() {
        // A missing attribute map or a missing key both give an empty ID list rather than an
        // error.
        if (user.getCustomAttributes() == null
                || user.getCustomAttributes().get(FAVORITE_LOCATIONS_KEY) == null) {
            return Collections.emptyList();
        }

        // The attribute value is split on commas, so "12,abc,34" becomes the three strings "12",
        // "abc" and "34".
        final List<String> stringIds = kotlin.text.StringsKt.split(
                user.getCustomAttributes().get(FAVORITE_LOCATIONS_KEY), new String[]{","}, false, 0);

        final List<Long> favoriteLocationIds = new ArrayList<>(stringIds.size());

        // Bad entries are dropped one by one. In the example above, only 12 and 34 remain, in
        // their original order.
        for (final String id : stringIds) {
            try {
                favoriteLocationIds.add(Long.parseLong(id));
            } catch (final NumberFormatException ignore) {
                // Skip anything that isn't parseable.
            }
        }

        return favoriteLocationIds;
    }

}
