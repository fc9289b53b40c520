package com.meldelia.levelup.ui.screen.map.locations;

import android.text.TextUtils;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.order.LocationApiRepository;
import com.meldelia.levelup.data.order.UserRepository;
import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

/**
 * Loads and toggles the user's favorite locations, which are kept as a comma-separated list of location ids in the
 * user's custom attributes.
 */
public final class LocationsInteractor
{
    public static final Companion Companion = new Companion();

    /**
     * User attribute key for favorite locations.
     */
    private static final String FAVORITE_LOCATIONS = "favorite_locations";

    /**
     * Stands for an id that could not be parsed. Such ids are dropped before saving.
     */
    static final long INVALID_LOCATION_ID = -1L;

    private final LocationApiRepository locationRepository;
    private final UserRepository userRepository;
    private final int maxFavoriteLocations;
    private final SchedulerProvider schedulers;

    /**
     * @param locationRepository repository to fetch locations data
     * @param userRepository repository to fetch user data
     * @param schedulers schedulers for executing the requests
     */
    private LocationsInteractor(LocationApiRepository locationRepository, UserRepository userRepository,
            SchedulerProvider schedulers)
    {
        this.locationRepository = locationRepository;
        this.userRepository = userRepository;
        // Favorites limit; cannotAddFavorite and both maxFavoritesReached flags depend on it.
        this.maxFavoriteLocations = 5;
        this.schedulers = schedulers;
    }

    public LocationsInteractor(LocationApiRepository locationRepository, UserRepository userRepository)
    {
        this(locationRepository, userRepository, SchedulerProviderHolder.getProvider());
    }

    public final rx.Observable<LocationsState> dispatch(LocationAction action)
    {
        // Reference comparison is enough because Load is a singleton.
        if (action == LocationAction.Load.INSTANCE) {
            return fetchFavoriteLocations();
        }
        if (!(action instanceof LocationAction.Update)) {
            // Unreachable while Load and Update are the only subclasses.
            throw new NoWhenBranchMatchedException();
        }
        return toggleFavorite(((LocationAction.Update) action).locationId);
    }

    private rx.Observable<LocationsState> toggleFavorite(final long locationId)
    {
        return localUser().flatMap(new rx.functions.Func1()
        {
            @Override
            public final Object call(Object o)
            {
                User user = (User) o;
                // Removing a favorite is always allowed; only adding past the limit is refused.
                if (cannotAddFavorite(user, locationId)) {
                    return rx.Observable.just(LocationsState.Unchanged.INSTANCE);
                }
                return updateFavorites(user, locationId);
            }
        });
    }

    /**
     * Text that does not parse, including an empty entry, becomes INVALID_LOCATION_ID instead of
     * throwing.
     */
    private static long parseId(String locationId)
    {
        long id = INVALID_LOCATION_ID;
        try {
            id = Long.parseLong(locationId);
        } catch (NumberFormatException ignored) {
        }
        return id;
    }

    /**
     * Fetches the current user from disk
     */
    private rx.Observable<User> localUser()
    {
        return userRepository.loadUser().first().subscribeOn(schedulers.computation());
    }

    /**
     * Fetches the current user from remote repository
     */
    private rx.Observable<User> remoteUser()
    {
        return userRepository.fetchUser().first().subscribeOn(schedulers.computation());
    }

    /**
     * Fetches the remote user and then the favorite locations whose ids are saved in the user's attributes.
     * @return observable of [LocationsState]
     */
    private rx.Observable<LocationsState> fetchFavoriteLocations()
    {
        return remoteUser().flatMap(new rx.functions.Func1()
        {
            @Override
            public final Object call(Object o)
            {
                return getFavoriteLocationsFromUser((User) o);
            }
        });
    }

    private static List<Long> parseFavoriteIds(User user)
    {
        Map<String, String> customAttributes = user.getCustomAttributes();
        if (customAttributes != null) {
            String favorites = customAttributes.get(FAVORITE_LOCATIONS);
            if (favorites != null) {
                // A negative limit keeps trailing empty entries.
                String[] parts = favorites.split(",", -1);
                List<Long> ids = new ArrayList<>(parts.length);
                for (String part : parts) {
                    ids.add(parseId(part));
                }
                return ids;
            }
        }
        // A user with no attributes, or no favorites key, has no favorites.
        return Collections.emptyList();
    }

    /**
     * Toggles the given location ids in the user's favorites: if any of them is already a favorite, all of them are
     * removed, otherwise all of them are added. The updated user is sent to the remote backend and then stored
     * locally.
     */
    private rx.Observable<LocationsState> updateFavorites(User user, long... locationIds)
    {
        // If any of the given ids is already a favorite, every given id is removed; otherwise
        // every one is added. Mixed input therefore removes rather than toggling each id.
        final long[] ids = locationIds;
        final ContainsIdPredicate containsId = new ContainsIdPredicate(ids);
        List<Long> favoriteLocations = new ArrayList<>();
        for (Long id : parseFavoriteIds(user)) {
            // Unparseable entries are dropped here, so saving also cleans the stored string.
            if (id != INVALID_LOCATION_ID) {
                favoriteLocations.add(id);
            }
        }
        boolean anyIsFavorite = false;
        for (Long id : favoriteLocations) {
            if (containsId.invoke(id)) {
                anyIsFavorite = true;
                break;
            }
        }
        if (anyIsFavorite) {
            for (Iterator<Long> iterator = favoriteLocations.iterator(); iterator.hasNext(); ) {
                if (containsId.invoke(iterator.next())) {
                    iterator.remove();
                }
            }
        } else {
            for (long id : ids) {
                // Added ids go to the end and are not deduplicated against each other.
                favoriteLocations.add(id);
            }
        }
        String updatedFavorites = TextUtils.join(",", favoriteLocations);
        Map<String, String> customAttributes = user.getCustomAttributes();
        Map<String, String> updatedAttributes = null;
        // If the user has no attribute map at all, a new one holding only the favorites is used.
        if (customAttributes == null || customAttributes.isEmpty()) {
            // A singletonMap is immutable; a missing or empty map is replaced rather than copied.
            updatedAttributes = Collections.singletonMap(FAVORITE_LOCATIONS, updatedFavorites);
        } else {
            // Copying keeps the user's other attributes and their order.
            updatedAttributes = new LinkedHashMap<>(customAttributes);
            updatedAttributes.put(FAVORITE_LOCATIONS, updatedFavorites);
        }
        // A new User is built with every other field copied, so the instance passed in is left
        // unchanged.
        User updated = new User(user.getId(), user.getEmail(), user.getFirstName(), user.getLastName(),
                user.getPhone(), user.getBornAt(), user.getGender(), user.getCustomGender(), updatedAttributes,
                user.isConnectedToFacebook(), user.isDebitCardOnly(), user.getMerchantsVisitedCount(),
                user.getOrdersCount(), user.getTermsAcceptedAt(), user.getGlobalCredit(),
                user.getTotalSavings());
        return rx.Observable.just(updated)
                .flatMap(new rx.functions.Func1()
                {
                    @Override
                    public final Object call(Object o)
                    {
                        return updateRemoteUser((User) o);
                    }
                })
                .map(new rx.functions.Func1()
                {
                    @Override
                    public final Object call(Object o)
                    {
                        // The state is built from the user the server returned, not from the list
                        // computed above.
                        List<Long> validIds = new ArrayList<>();
                        for (Long id : parseFavoriteIds((User) o)) {
                            if (id != INVALID_LOCATION_ID) {
                                validIds.add(id);
                            }
                        }
                        return updatedState(validIds);
                    }
                });
    }

    private boolean cannotAddFavorite(User user, long locationId)
    {
        List<Long> favoriteIds = parseFavoriteIds(user);
        // At 5 favorites a new id is refused, but an id already in the list can still be toggled
        // off. Invalid entries count toward the limit here.
        return favoriteIds.size() >= maxFavoriteLocations && !favoriteIds.contains(locationId);
    }

    /**
     * Returns the favorite locations of the [User] as a [LocationsState]. The process involves below steps:
     * 1. Store the user locally
     * 2. Emit the valid favorite location ids one by one
     * 3. Fetch each location's details, marking it as missing if the request fails
     * 4. Remove the missing locations from the user's favorites
     * 5. Notify the caller with the found locations
     * @return observable of [LocationsState]
     */
    private rx.Observable<LocationsState> getFavoriteLocationsFromUser(final User user)
    {
        return rx.Observable.just(user)
                .doOnNext(new rx.functions.Action1()
                {
                    @Override
                    public final void call(Object o)
                    {
                        userRepository.saveUser((User) o).subscribe();
                    }
                })
                .map(new rx.functions.Func1()
                {
                    @Override
                    public final Object call(Object o)
                    {
                        return parseFavoriteIds((User) o);
                    }
                })
                .flatMap(ListToObservable.INSTANCE)
                .filter(ValidLocationIdFilter.INSTANCE)
                .flatMap(new rx.functions.Func1()
                {
                    @Override
                    public final Object call(Object o)
                    {
                        return fetchLocationResult((Long) o);
                    }
                })
                .toList()
                .doOnNext(new rx.functions.Action1()
                {
                    @Override
                    @SuppressWarnings("unchecked")
                    public final void call(Object o)
                    {
                        // Started as a side effect and not awaited, so the state below is emitted
                        // before the removal finishes.
                        removeMissingFavorites(user, (List<LocationResult2>) o);
                    }
                })
                .map(LocationResultsToLocations.INSTANCE)
                .map(new rx.functions.Func1()
                {
                    @Override
                    @SuppressWarnings("unchecked")
                    public final Object call(Object o)
                    {
                        List<Location> locationDetails = (List<Location>) o;
                        return new LocationsState.Retrieved(locationDetails,
                                locationDetails.size() == maxFavoriteLocations);
                    }
                });
    }

    private rx.Observable<LocationResult2> fetchLocationResult(final long locationId)
    {
        return locationRepository.fetchLocationDetails(locationId)
                .map(new rx.functions.Func1()
                {
                    @Override
                    public final Object call(Object o)
                    {
                        return new LocationResult2(locationId, (Location) o);
                    }
                })
                .onErrorReturn(new rx.functions.Func1()
                {
                    @Override
                    public final Object call(Object o)
                    {
                        // Any error from the request maps to "missing", and that favorite is then
                        // removed by removeMissingFavorites.
                        return new LocationResult2(locationId, null);
                    }
                });
    }

    private void removeMissingFavorites(User user, List<LocationResult2> metaData)
    {
        List<Long> missingIds = new ArrayList<>();
        for (LocationResult2 result : metaData) {
            if (result.location == null) {
                missingIds.add(result.locationId);
            }
        }
        if (!missingIds.isEmpty()) {
            long[] ids = new long[missingIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = missingIds.get(i);
            }
            // The missing ids are all already favorites, so this toggle always removes them.
            // On an error the missing ids stay stored and are found missing again on the next load.
            updateFavorites(user, ids).subscribe(state -> { }, error -> { });
        }
    }

    /**
     * Updates the remote backend with the changed [User] attributes and then stores the user locally.
     */
    private rx.Observable<User> updateRemoteUser(User user)
    {
        return userRepository.updateUser(user).flatMap(new rx.functions.Func1()
        {
            @Override
            public final Object call(Object o)
            {
                // The local copy is written only after the remote update succeeds.
                return userRepository.saveUser((User) o);
            }
        });
    }

    private LocationsState updatedState(List<Long> favoriteLocationIds)
    {
        return new LocationsState.Updated(favoriteLocationIds,
                favoriteLocationIds.size() == maxFavoriteLocations);
    }

    public static final class Companion
    {
        private Companion()
        {
        }
    }
}
