/*
 * Builds and finishes the loader that feeds merchant locations to an
 * AbstractLocationsBaseListFragment. onCreateLoader turns the options bundle into a selection
 * string with bound arguments, made of an optional category match and an optional merchant name
 * substring match. It then picks a NearbyLocationsLoader when a location is given, or a
 * MerchantListLoader otherwise. onLoadFinished hands the rows to the fragment and sets its loading
 * and empty states, comparing against the page size recorded when the loader was created.
 */
package com.meldelia.levelup.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.provider.ProviderSetUtils;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.loader.MerchantListLoader;
import com.meldelia.levelup.ui.loader.NearbyLocationsLoader;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loader callbacks that load the merchant locations of an
 * {@link AbstractLocationsBaseListFragment}, filtered by category and search query.
 */
public final class MerchantListLoaderCallbacks extends AbstractLocationsLoaderCallbacks<LocationValue> {

    /**
     * When set, the fragment's list is hidden the next time a loader is created.
     */
    /* package */ boolean pendingClear;

    /**
     * -1 until the first onCreateLoader; while it is -1 any result count, even 0, keeps the
     * loading row visible.
     */
    private int pageSize = -1;

    public MerchantListLoaderCallbacks(@NonNull final AbstractLocationsBaseListFragment fragment) {
        super(fragment);
    }

    @Override
    @NonNull
    public final Loader<List<LocationValue>> onCreateLoader(final int id, final Bundle opts) {
        // Only the shared loaderId is handled; any other ID means these callbacks were registered
        // under the wrong loader.
        if (loaderId != id) {
            throw new AssertionError();
        }

        /*
         * If a fresh loader starts and there is a pending clear, execute the pending clear here.
         */
        if (pendingClear) {
            // The flag is reset right away, so a pending clear hides the content for one loader
            // creation only.
            fragment.setContentShown(false);
            pendingClear = false;
        }

        final String where;
        final String[] whereArgs;

        // Without a category key, both the selection and its arguments stay null, so the search
        // filter below may be the only condition, or there may be none.
        if (opts.containsKey("category")) {
            final int categoryId = opts.getInt("category");

            where = ProviderSetUtils.likeColumnSelection("categories");
            whereArgs = ProviderSetUtils.likeIdArgs(categoryId);
        } else {
            where = null;
            whereArgs = null;
        }

        final String searchQuery = opts.getString("search_query");

        final String searchWhere;
        final String[] searchWhereArgs;
        if (null != searchQuery) {
            final String searchWhereColumn = String.format(Locale.US, "%s LIKE ?",
                    "merchant_name");
            // Wraps the query in % wildcards for a substring match, e.g. "pizza" becomes
            // "%pizza%"; it is bound to the ? placeholder, not spliced into the SQL text.
            final String likeQuery = String.format(Locale.US, "%%%s%%", searchQuery);
            // The search argument must come after the category arguments so the arguments line up
            // with the order of the ? placeholders.
            searchWhere = ProviderValuesUtils.andSelection(where, searchWhereColumn);
            searchWhereArgs = ProviderValuesUtils.appendArgs(whereArgs, likeQuery);
        } else {
            searchWhere = where;
            searchWhereArgs = whereArgs;
        }

        // Kept so onLoadFinished can compare the result size against the same page size.
        pageSize = fragment.getPageSize();

        final Location location = opts.getParcelable("location");

        // The nearby loader gets the coordinates and the recorded page size; the merchant list
        // loader gets only the filter.
        if (null != location) {
            return new NearbyLocationsLoader(
                    fragment.requireContext(), searchWhere, searchWhereArgs,
                    location.getLatitude(), location.getLongitude(), pageSize);
        }
            return new MerchantListLoader(
                    fragment.requireContext(),
                    searchWhere, searchWhereArgs);

    }

    @Override
    public final void onLoadFinished(final Loader<List<LocationValue>> loader,
            final List<LocationValue> data) {
        // Results that arrive while the activity is finishing are dropped without touching the
        // fragment.
        if (!fragment.requireActivity().isFinishing()) {
            if (loaderId == loader.getId()) {

                final List<LocationValue> list;
                // A null result becomes an empty list, so the fragment callbacks below always
                // receive a list.
                if (null == data) {
                    list = new ArrayList<>();
                } else {
                    list = data;
                }

                fragment.onLocationsUpdated(list);
                // The end is reached when fewer results than the page size came back, e.g. 8
                // results against 10.
                fragment.setLoadingVisible(pageSize <= list.size());

                // For example, 0 rows reports that there are no locations.
                fragment.setHasLocations(list.size() > 0);
            } else {
                throw new AssertionError();
            }
        }
    }

    @Override
    public final void onLoaderReset(@NonNull final Loader<List<LocationValue>> loader) {
        // There is nothing to release on reset; only the loader ID is checked.
        if (loaderId != loader.getId()) {
            throw new AssertionError();
        }
    }
}
