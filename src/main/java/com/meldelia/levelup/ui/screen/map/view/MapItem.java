package com.meldelia.levelup.ui.screen.map.view;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.DiffableItem;

/**
 * Map adapter items.
 */
public abstract class MapItem implements DiffableItem {

    /**
     * Companion object.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Type ID.
     */
    private final int type;

    /**
     * @param type the type.
     */
    private MapItem(final int type) {
        // The type doubles as the item id and as the adapter's view type. MapAdapter switches on
        // 1, 2 and 4, so a new type needs a matching case there.
        this.type = type;
    }

    /**
     * Constructor used by the subclasses.
     *
     * @param type the type.
     * @param unused ignored.
     */
    public MapItem(final int type, final byte unused) {
        this(type);
    }

    /**
     * All items of one subclass share an id, so the id names a kind of row, not a single row.
     */
    @Override
    public final int getId() {
        return type;
    }

    @Override
    public final boolean isSameItem(final DiffableItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        return item.getId() == type;
    }

    @Override
    public final boolean isContentSame(final DiffableItem item) {
        // Content equality falls to each subclass's equals, which compares every field.
        // LoadingItem does not override it, so only its single instance matches itself.
        Intrinsics.checkParameterIsNotNull(item, "item");
        return Intrinsics.areEqual(this, item);
    }

    /**
     * Map adapter item companion object.
     */
    public static final class Companion {

        /**
         * No-args constructor.
         */
        private Companion() {
        }

        /**
         * @param unused ignored.
         */
        public Companion(final byte unused) {
            this();
        }
    }

    /**
     * A header map adapter item.
     */
    public static final class HeaderItem extends MapItem {

        /**
         * Companion object.
         */
        public static final Companion Companion = new Companion((byte) 0);

        /**
         * Title string resource.
         */
        public final int title;

        /**
         * Icon resource.
         */
        public final Integer iconResId;

        /**
         * @param title the title resource.
         * @param iconResId the icon resource, or `null` if the item has no icon.
         */
        public HeaderItem(final int title, final Integer iconResId) {
            // Type 2 makes MapAdapter build a HeaderViewHolder for this item.
            super(2, (byte) 0);

            this.title = title;
            this.iconResId = iconResId;
        }

        @Override
        public boolean equals(final Object that) {
            if (this != that) {
                if (!(that instanceof HeaderItem)) {
                    return false;
                } else {
                    HeaderItem item = (HeaderItem) that;

                    // The icon is compared with a null-safe helper because nearbyHeader passes a
                    // null icon.
                    if (title != item.title || !Intrinsics.areEqual(iconResId, item.iconResId)) {
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // This combines title and icon hash with multiplier 31, giving 0 for the icon part
            // when it is null. For example, title 5 with no icon gives 155.
            int title = this.title * 31;
            return title + (iconResId != null ? iconResId.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Header(title=" + title + ", iconResId=" + iconResId + ")";
        }

        /**
         * Header item companion object.
         */
        public static final class Companion {

            /**
             * No-args constructor.
             */
            private Companion() {
            }

            /**
             * @param unused ignored.
             */
            public Companion(final byte unused) {
                this();
            }

            /**
             * @return the "favorites" header.
             */
            public static HeaderItem favoritesHeader() {
                // Only the favorites header carries an icon. HeaderViewHolder clears the image
                // when the icon is null.
                return new HeaderItem(R.string.levelup_locations_map_favorites_header,
                        R.drawable.levelup_ic_favorite_filled);
            }

            /**
             * @return the "nearby" header.
             */
            public static HeaderItem nearbyHeader() {
                return new HeaderItem(R.string.levelup_locations_map_nearby_header, null);
            }
        }
    }

    /**
     * A location list item.
     */
    public static final class LocationItem extends MapItem {

        /**
         * Can the location be favorited?
         */
        public final boolean canFavorite;

        /**
         * The distance from the user, formatted for display, if known, or `null`.
         */
        public final String distanceFromUser;

        /**
         * The item's location.
         */
        public final Location location;

        /**
         * Is the location a favorite?
         */
        public final boolean isFavorite;

        /**
         * @param location the item's location.
         * @param isFavorite is the location a favorite?
         * @param canFavorite can the location be favorited?
         * @param distanceFromUser the distance from the user, formatted for display, if known, or
         * {@code null}.
         */
        public LocationItem(final Location location, final boolean isFavorite,
                final boolean canFavorite, final String distanceFromUser) {
            // Type 1 selects LocationViewHolder in MapAdapter.
            super(1, (byte) 0);

            // The location must be non-null; LocationViewHolder reads its fields without a further
            // check.
            Intrinsics.checkParameterIsNotNull(location, "location");

            this.location = location;
            this.isFavorite = isFavorite;
            this.canFavorite = canFavorite;
            this.distanceFromUser = distanceFromUser;
        }

        /**
         * Copies the given instance, substituting the given values. A set bit in {@code mask}
         * keeps the copied instance's value instead of the given one.
         *
         * @param recv the instance to copy.
         * @param location the new {@link #location}, used if bit 1 is clear.
         * @param isFavorite the new {@link #isFavorite}, used if bit 2 is clear.
         * @param canFavorite the new {@link #canFavorite}, used if bit 4 is clear.
         * @param distanceFromUser the new {@link #distanceFromUser}, used if bit 8 is clear.
         * @param mask the bits of the values to keep from {@code recv}.
         * @return a copy of the given instance with the given overrides.
         */
        public static LocationItem copy(final LocationItem recv,
                final Location location, final boolean isFavorite,
                final boolean canFavorite, final String distanceFromUser, final int mask) {
            // Each set bit keeps the field from recv. For example, mask 6 (bits 2 and 4) keeps
            // isFavorite and canFavorite and takes the given location and distance; mask 15 copies
            // recv unchanged.
            return new LocationItem(
                    ((mask & 1) != 0) ? recv.location : location,
                    ((mask & 2) != 0) ? recv.isFavorite : isFavorite,
                    ((mask & 4) != 0) ? recv.canFavorite : canFavorite,
                    ((mask & 8) != 0) ? recv.distanceFromUser : distanceFromUser
            );
        }

        @Override
        public boolean equals(final Object that) {
            if (this != that) {
                if (!(that instanceof LocationItem)) {
                    return false;
                } else {
                    LocationItem item = (LocationItem)that;

                    if (!Intrinsics.areEqual(location, item.location) || isFavorite != item.isFavorite
                            || canFavorite != item.canFavorite
                            || !Intrinsics.areEqual(distanceFromUser, item.distanceFromUser)) {
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Fields are folded in declaration order as h*31+next, with true as 1 and null as 0.
            // This must stay in step with the fields that equals compares.
            int location = this.location != null ? this.location.hashCode() : 0;
            int isFavorite = (this.isFavorite ? 1 : 0) + (location * 31);
            int canFavorite = (this.canFavorite ? 1 : 0) + (isFavorite * 31);
            return (distanceFromUser != null ? distanceFromUser.hashCode() : 0)
                    + (canFavorite * 31);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("LocationItem(location=");
            sb.append(location);
            sb.append(", isFavorite=").append(isFavorite);
            sb.append(", canFavorite=").append(canFavorite);
            sb.append(", distanceFromUser=").append(distanceFromUser);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * A loading list item.
     */
    public static final class LoadingItem extends MapItem {

        /**
         * The singleton instance.
         */
        public static final LoadingItem INSTANCE = new LoadingItem();

        /**
         * No-args constructor.
         */
        private LoadingItem() {
            // Type 4 selects LoadingViewHolder. The constructor is private, so INSTANCE is the
            // only loading item.
            super(4, (byte) 0);
        }
    }
}
