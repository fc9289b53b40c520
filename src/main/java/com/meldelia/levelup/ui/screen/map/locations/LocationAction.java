/*
 * Defines the two actions that LocationsInteractor.dispatch accepts: Load, one shared instance
 * matched by identity, and Update, which carries the id of the location whose favorite status is
 * toggled.
 */
package com.meldelia.levelup.ui.screen.map.locations;

public abstract class LocationAction
{
    /**
     * The private constructor lets only the nested classes extend this class, so dispatch's two
     * branches cover every action.
     */
    private LocationAction()
    {
    }

    public static final class Load extends LocationAction
    {
        public static final Load INSTANCE = new Load();

        private Load()
        {
        }
    }

    public static final class Update extends LocationAction
    {
        final long locationId;

        public Update(long locationId)
        {
            this.locationId = locationId;
        }

        @Override
        public final boolean equals(Object o)
        {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Update)) {
                return false;
            }
            return locationId == ((Update) o).locationId;
        }

        @Override
        public final int hashCode()
        {
            // Folds the upper 32 bits into the lower, matching Long.hashCode, so equal ids give
            // equal hashes.
            return (int) (locationId ^ locationId >>> 32);
        }

        @Override
        public final String toString()
        {
            return "Update(locationId=" + locationId + ")";
        }
    }
}
