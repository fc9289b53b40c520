package com.meldelia.levelup.ui.locations;

import android.location.Location;

/**
 * Calculates the distance between two points given by latitude and longitude.
 */
public interface DistanceCalculator {
    /**
     * Returns the distance in meters.
     */
    float distanceBetween(double startLatitude,
                          double startLongitude,
                          double endLatitude,
                          double endLongitude);

    DistanceCalculatorFactory FACTORY = DistanceCalculatorFactory.INSTANCE;

    final class DistanceCalculatorFactory {
        private DistanceCalculatorFactory() {
        }

        /**
         * Shared instance exposed as FACTORY; create is static and returns a new calculator each
         * time.
         */
        static final DistanceCalculatorFactory INSTANCE = new DistanceCalculatorFactory();

        public static DistanceCalculator create() {
            return new DistanceCalculator() {
                @Override
                public float distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
                    // The results array must have at least one entry; only the first one, the
                    // distance, is used.
                    float[] distanceBetweenPoints = {-1};
                    // distanceBetween writes the distance into index 0; further entries would
                    // receive bearings, which are not needed.
                    Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, distanceBetweenPoints);
                    return distanceBetweenPoints[0];
                }
            };
        }
    }
}
