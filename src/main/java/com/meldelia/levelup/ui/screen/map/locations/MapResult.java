/*
 * Closed set of outputs LocationSearchPresenter emits for each MapAction. A failure carries either
 * a literal message or a string resource id. LastPageReached signals there is no further page.
 * RetrievedResult holds the locations from a single response. ErrorResult and RetrievedResult
 * compare by their fields; LastPageReached is one shared instance compared by identity.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import com.meldelia.levelup.core.model.Location;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class MapResult {

    private MapResult() {
    }

    public MapResult(byte marker) {
        this();
    }

    public static final class ErrorResult extends MapResult {
        /**
         * Public and set by search when geocoding finds nothing; the text message stays private
         * and appears only in equals, hashCode and toString.
         */
        public final Integer errorMessageResId;
        private final String errorMessage;

        // Each set bit of the mask replaces the matching argument with null.
        public ErrorResult(String errorMessage, Integer errorMessageResId, int mask) {
            // For example, mask 2 keeps the message and clears the resource id, as for stream
            // errors. Mask 1 keeps only the resource id, as for an empty search, and mask 3 clears
            // both.
            this((mask & 1) != 0 ? null : errorMessage, (mask & 2) != 0 ? null : errorMessageResId);
        }

        private ErrorResult(String errorMessage, Integer errorMessageResId) {
            super((byte) 0);
            this.errorMessage = errorMessage;
            this.errorMessageResId = errorMessageResId;
        }

        /**
         * Produces an error with neither a message nor a resource id.
         */
        public ErrorResult() {
            this(null, null, 3);
        }

        public final int hashCode() {
            String str = this.errorMessage;
            // Combined as messageHash * 31 + resIdHash, with 0 for either field that is null.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Integer num = this.errorMessageResId;
            return hashCode + (num != null ? num.hashCode() : 0);
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ErrorResult) || !Intrinsics.areEqual((Object) this.errorMessage, (Object) ((ErrorResult) obj).errorMessage) || !Intrinsics.areEqual((Object) this.errorMessageResId, (Object) ((ErrorResult) obj).errorMessageResId)) {
                    return false;
                }
            }
            return true;
        }

        public final String toString() {
            return "Error(errorMessage=" + this.errorMessage + ", errorMessageResId=" + this.errorMessageResId + ")";
        }
    }

    public static final class LastPageReached extends MapResult {
        /**
         * Emitted by process when no next page link is stored, in place of an empty stream.
         */
        public static final LastPageReached INSTANCE = new LastPageReached();

        private LastPageReached() {
            super((byte) 0);
        }
    }

    public static final class RetrievedResult extends MapResult {
        public final List<Location> locations;

        public RetrievedResult(List<Location> locations) {
            super((byte) 0);
            // Not copied or null-checked; hashCode and equals accept a null list.
            this.locations = locations;
        }

        public final int hashCode() {
            List<Location> list = this.locations;
            return list != null ? list.hashCode() : 0;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof RetrievedResult) || !Intrinsics.areEqual(this.locations, ((RetrievedResult) obj).locations)) {
                    return false;
                }
            }
            return true;
        }

        public final String toString() {
            return "Retrieved(locations=" + this.locations + ")";
        }
    }
}
