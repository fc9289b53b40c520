// Stand-in for Google Analytics (com.google.android.gms.analytics.HitBuilders): the SDK is not
// available here. Builds the parameter map of a hit for the Tracker stand-in.
package com.google.android.gms.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps.
 */
public class HitBuilders {

    /**
     * Builds an event hit.
     */
    public static class EventBuilder {

        /**
         * The hit's parameters.
         */
        private final Map<String, String> params = new HashMap<>();

        /**
         * @param category the event category.
         * @param action the event action.
         */
        public EventBuilder(@NonNull final String category, @NonNull final String action) {
            params.put("&t", "event");
            params.put("&ec", category);
            params.put("&ea", action);
        }

        /**
         * @param label the event label, or null for none.
         * @return this builder.
         */
        @NonNull
        public EventBuilder setLabel(@Nullable final String label) {
            if (label == null) {
                params.remove("&el");
            } else {
                params.put("&el", label);
            }
            return this;
        }

        /**
         * @param value the event value.
         * @return this builder.
         */
        @NonNull
        public EventBuilder setValue(final long value) {
            params.put("&ev", Long.toString(value));
            return this;
        }

        /**
         * @return a copy of the hit's parameters.
         */
        @NonNull
        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
