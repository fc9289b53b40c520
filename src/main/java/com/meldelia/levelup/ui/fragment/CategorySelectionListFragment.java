/*
 * Fills the action bar's list navigation with location categories plus an "all locations" entry,
 * and turns each pick into a selectCategory call. categoryAdapter holds the cursor passed to
 * showCategories, and navigationAdapter wraps it with the extra entry. A back stack listener,
 * added in onCreate and removed in onDestroy, reapplies navigationPosition after back navigation.
 * A navigationPosition of Integer.MIN_VALUE means there is no selection to restore.
 */
package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.CursorIdAdapter;
import com.meldelia.levelup.ui.adapters.HintSpinnerAdapter;

/**
 * A fragment that allows for selecting a category of locations from the action bar's list
 * navigation.
 */
public final class CategorySelectionListFragment extends AbstractCategorySelectionFragment {
    /**
     * Category adapter.
     *
     * @see #showCategories(android.database.Cursor)
     */
    private CursorIdAdapter categoryAdapter;

    /**
     * Invalidates the options menu and reapplies the current navigation selection when the back
     * stack changes.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener =
            new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // Invalidating the menu lets the options be rebuilt for whatever is now on top of the
            // back stack.
            requireActivity().supportInvalidateOptionsMenu();

            final int position = navigationPosition;
            if (Integer.MIN_VALUE != position) {
                // The item ID is passed as 0 because the navigation listener ignores it.
                navigationListener.onNavigationItemSelected(position, 0);
            }
        }
    };

    /**
     * Spinner adapter for the categories, with an "all locations" entry.
     */
    private HintSpinnerAdapter navigationAdapter;

    /**
     * Navigation listener. Selects the category the user picked in the action bar, or the one
     * reapplied by the {@link #backStackListener}.
     *
     * @see #backStackListener
     */
    private final ActionBar.OnNavigationListener navigationListener =
            new ActionBar.OnNavigationListener() {
        @Override
        public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {

            // A null item is mapped to category -1; otherwise its Integer ID is used. The position
            // is passed along in both cases.
            final Integer categoryId =
                    (Integer) navigationAdapter.getItem(itemPosition);

            return (null == categoryId) ? selectCategory(-1, itemPosition)
                    : selectCategory(categoryId, itemPosition);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be an AppCompatActivity with a support action bar, or the cast or the
        // later calls fail.
        final ActionBar bar =
                ((AppCompatActivity) requireActivity()).getSupportActionBar();

        final FragmentManager fm = requireFragmentManager();
        fm.addOnBackStackChangedListener(backStackListener);

        // The action bar's themed context makes the rows match the action bar's styling rather
        // than the activity's.
        categoryAdapter =
                new CursorIdAdapter(bar.getThemedContext(),
                        R.layout.levelup_list_item_locations_categories_item);

        navigationAdapter =
                new HintSpinnerAdapter(categoryAdapter,
                        R.layout.levelup_list_item_locations_categories_item,
                        getText(R.string.levelup_locations_list_navigation_all_locations));
    }

    @Override
    public void onDestroy() {
        // getFragmentManager can be null once detached, so it is checked here instead of calling
        // requireFragmentManager, which would throw.
        final FragmentManager fm = getFragmentManager();
        if (null != fm) {
            fm.removeOnBackStackChangedListener(backStackListener);
        }

        super.onDestroy();
    }

    @Override
    protected void showCategories(final Cursor data) {
        categoryAdapter.changeCursor(data);

        // List navigation is set up only when at least one category exists. An empty cursor leaves
        // the action bar as it was.
        if (data.getCount() > 0) {
            final ActionBar bar =
                    ((AppCompatActivity) requireActivity()).getSupportActionBar();

            bar.setDisplayShowTitleEnabled(false);
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            bar.setListNavigationCallbacks(navigationAdapter, navigationListener);

            /*
             * Restore selection state from back stack.
             */

            final int position = navigationPosition;
            if (Integer.MIN_VALUE != position) {
                // Selecting the stored position reapplies the earlier choice, for example after
                // returning from the back stack.
                bar.setSelectedNavigationItem(position);
            }
        }
    }

    @Override
    protected void clearCursor() {
        // A null cursor empties both adapters without offering any categories.
        categoryAdapter.changeCursor(null);
    }
}
