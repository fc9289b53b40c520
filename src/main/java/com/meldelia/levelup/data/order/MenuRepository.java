package com.meldelia.levelup.data.order;

import com.meldelia.levelup.core.model.orderahead.Menu;

import rx.Observable;
import rx.functions.Func1;

/**
 * Handles interacting with menus.
 */
public final class MenuRepository {

    /**
     * Global in-memory cache of the most recently saved menu entry.
     */
    private static final rx.subjects.BehaviorSubject<MenuCacheEntry> menuCache = rx.subjects.BehaviorSubject.create();

    /**
     * Fetches the cached menu.
     *
     * @param locationId The location associated with the menu to return.
     * @return stream containing the menu data.  Emits {@code null} when the cached entry belongs
     * to another location.
     */
    public static Observable<Menu> getMenu(final long locationId) {
        // The cache holds only the latest entry, and this mapping runs again for each new entry
        // saved or cleared.
        return menuCache.map(new Func1<MenuCacheEntry, Menu>() {
            @Override
            public final Menu call(final MenuCacheEntry entry) {
                // Only one entry is kept. Saving a menu for another location therefore replaces
                // this one, and requests for this location then emit null.
                if (locationId != entry.locationId) {
                    return null;
                }

                return entry.menu;
            }
        });
    }

    /**
     * Asynchronously saves the specified menu.
     *
     * @param locationId LevelUp ID of location associated with menu.
     * @param menu       menu to save.
     * @return stream indicating completion.
     */
    public static Observable<Void> saveMenu(final long locationId, final Menu menu) {
        return Observable.fromCallable(() -> {
            // The cache is static, so this entry is shared by every caller in the process and
            // replaces any previous entry.
            menuCache.onNext(new MenuCacheEntry(locationId, menu));
            // Emits a single null because the stream type is Void.
            return null;
        });
    }

    /**
     * Clears any saved menu.
     *
     * @param locationId LevelUp ID of location associated with menus to clear.
     * @return stream indicating completion.
     */
    public static Observable<Void> clearMenu(final long locationId) {
        return Observable.fromCallable(() -> {
            // Clearing stores a null menu tagged with locationId, so getMenu emits null for every
            // location afterward.
            menuCache.onNext(new MenuCacheEntry(locationId, null));
            return null;
        });
    }

    /**
     * Stores in-memory cached menu.
     */
    static final class MenuCacheEntry {

        /**
         * Location associated with {@link #menu}.
         */
        final long locationId;

        /**
         * Menu to cache.
         */
        final Menu menu;

        /**
         * Creates a new memory menu cache entry.
         *
         * @param locationId location associated with {@code menu}.
         * @param menu       menu to cache in memory.
         */
        private MenuCacheEntry(final long locationId, final Menu menu) {
            super();
            this.locationId = locationId;
            this.menu = menu;
        }
    }
}
