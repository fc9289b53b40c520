/*
 * States emitted by LocationsInteractor: Unchanged when a toggle is refused because the favorites
 * limit is reached, Retrieved with the found locations after a load, and Updated with the stored
 * favorite ids after a toggle.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import com.meldelia.levelup.core.model.Location;

import java.util.List;
import java.util.Objects;

public abstract class LocationsState
{
    /**
     * The private constructor keeps these three nested classes as the only subclasses.
     */
    private LocationsState()
    {
    }

    public static final class Unchanged extends LocationsState
    {
        public static final Unchanged INSTANCE = new Unchanged();

        private Unchanged()
        {
        }
    }

    public static final class Retrieved extends LocationsState
    {
        public final List<Location> locations;
        /**
         * True when exactly maxFavoriteLocations locations were found, so favorites whose fetch
         * failed do not count toward it.
         */
        public final boolean maxFavoritesReached;

        public Retrieved(List<Location> locations, boolean maxFavoritesReached)
        {
            this.locations = locations;
            this.maxFavoritesReached = maxFavoritesReached;
        }

        @Override
        public final boolean equals(Object o)
        {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Retrieved)) {
                return false;
            }
            Retrieved other = (Retrieved) o;
            // Objects.equals lets two null lists match; non-null lists match only with equal
            // elements in the same order.
            return Objects.equals(locations, other.locations) && maxFavoritesReached == other.maxFavoritesReached;
        }

        @Override
        public final int hashCode()
        {
            // Kept in step with equals: a null list counts as 0, so an empty list (hash 1) with
            // the flag set gives 1 * 31 + 1 = 32.
            return (locations != null ? locations.hashCode() : 0) * 31 + (maxFavoritesReached ? 1 : 0);
        }

        @Override
        public final String toString()
        {
            return "Retrieved(locations=" + locations + ", maxFavoritesReached=" + maxFavoritesReached + ")";
        }
    }

    public static final class Updated extends LocationsState
    {
        /**
         * Ids parsed from the user returned by the remote update, with invalid entries dropped, in
         * stored order.
         */
        private final List<Long> favoriteLocationIds;
        /**
         * True when the stored list holds exactly maxFavoriteLocations ids.
         */
        public final boolean maxFavoritesReached;

        public Updated(List<Long> favoriteLocationIds, boolean maxFavoritesReached)
        {
            this.favoriteLocationIds = favoriteLocationIds;
            this.maxFavoritesReached = maxFavoritesReached;
        }

        @Override
        public final boolean equals(Object o)
        {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Updated)) {
                return false;
            }
            Updated other = (Updated) o;
            return Objects.equals(favoriteLocationIds, other.favoriteLocationIds)
                    && maxFavoritesReached == other.maxFavoritesReached;
        }

        @Override
        public final int hashCode()
        {
            // Same scheme as Retrieved.hashCode, so it agrees with equals.
            return (favoriteLocationIds != null ? favoriteLocationIds.hashCode() : 0) * 31
                    + (maxFavoritesReached ? 1 : 0);
        }

        @Override
        public final String toString()
        {
            return "Updated(favoriteLocationIds=" + favoriteLocationIds + ", maxFavoritesReached="
                    + maxFavoritesReached + ")";
        }
    }
}
