package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.provider.CategoryProvider;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.AllLocationsListActivity;
import com.meldelia.levelup.ui.campaign.IdGenerator;

/**
 * This is an abstract fragment for selecting a location category.
 */
public abstract class AbstractCategorySelectionFragment extends Fragment {

    /**
     * A loader id.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * Integer.MIN_VALUE means no navigation position has been chosen, and -1 means no category.
     * The same defaults are used when restoring.
     */
    private static final String NAVIGATION_POSITION_KEY = ExtraKeys.argumentKey(
            AbstractCategorySelectionFragment.class,
            "mNavigationPosition");

    private static final String CATEGORY_KEY = ExtraKeys.argumentKey(
            AbstractCategorySelectionFragment.class,
            "mCategory");

    /**
     * The most recent selected navigation item.
     */
    /* package */int navigationPosition = Integer.MIN_VALUE;

    /**
     * The most recent item selected by the user.
     */
    private int category = -1;

    /**
     * Clear the shown categories when the loader is reset.
     */
    protected abstract void clearCursor();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            navigationPosition = savedInstanceState.getInt(
                    NAVIGATION_POSITION_KEY, Integer.MIN_VALUE);
            category = savedInstanceState.getInt(CATEGORY_KEY, -1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starting the loader in onStart reconnects to an existing loader, because its id is
        // fixed.
        getLoaderManager().initLoader(LOADER_ID, null, new CategoryLoaderCallbacks());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(NAVIGATION_POSITION_KEY, navigationPosition);
        outState.putInt(CATEGORY_KEY, category);
    }

    /**
     * Show the specified categories.
     *
     * @param data to use when inserting data.
     */
    protected abstract void showCategories(Cursor data);

    /**
     * Handle the selection of a new category (or "all"). The visible content fragment, if any, is
     * notified of the selection.
     *
     * @param clickedCategory The new category selected.
     * @param clickedPosition The newly selected navigation position.
     * @return {@code true} if a fragment was found and updated.
     */
    protected final boolean selectCategory(
            final int clickedCategory,
            final int clickedPosition) {
        // The selection is kept even when no fragment is notified, so it survives state saving.
        this.navigationPosition = clickedPosition;
        this.category = clickedCategory;

        // The host must be an AllLocationsListActivity, or a ClassCastException is thrown.
        final AllLocationsListActivity activity = (AllLocationsListActivity) requireActivity();
        final Fragment lastFragment = activity.getSupportFragmentManager().findFragmentById(
                R.id.levelup_activity_content);
        final IndexSelectionListener host;

        // A visible content fragment must implement IndexSelectionListener, or the cast throws.
        if (lastFragment != null && lastFragment.isVisible()) {
            host = (IndexSelectionListener) lastFragment;
        } else {
            host = null;
        }

        final boolean result;
        if (host != null) {
            host.onValueSelected(clickedCategory);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Callbacks for the category loader.
     */
    final class CategoryLoaderCallbacks implements LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(
                final int loaderId,
                final Bundle args) {
            return new CursorLoader(
                    requireContext(),

                    // Get all categories.
                    CategoryProvider.getContentUri(requireContext()),

                    // All columns.
                    null,

                    // No filter.
                    null, null,

                    // Sort by name.
                    "name ASC");
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            showCategories(data);
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            // The cursor is released on reset so the loader can close it.
            clearCursor();
        }
    }
}
