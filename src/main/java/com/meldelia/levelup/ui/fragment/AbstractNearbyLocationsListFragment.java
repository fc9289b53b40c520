package com.meldelia.levelup.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * A fragment that shows a {@code ListView} of nearby locations.
 */
public abstract class AbstractNearbyLocationsListFragment extends
    AbstractLocationsBaseListFragment {

    /**
     * An {@code OnScrollListener} which loads the next page when the end of the list is
     * reached.
     */
    protected class LocationsScrollListener
    implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(final AbsListView pView, final int pFirstVisibleItem,
                             final int pVisibleItemCount, final int pTotalItemCount) {
            // This fires when the last item is visible; an empty list is skipped so there is no
            // load on the first layout.
            if (0 != pTotalItemCount && pTotalItemCount == pFirstVisibleItem + pVisibleItemCount) {
                loadMore(pTotalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(final AbsListView pView, final int pScrollState) {
            // This space left intentionally blank.
        }
    }

    /**
     * Key used to hold the {@link #location} value for bundle saving/restoring.
     */
    private static final String locationKey = ExtraKeys.argumentKey(
            AbstractNearbyLocationsListFragment.class, "mLocation");

    /**
     * Key used to hold the {@link #loadingFooterVisibility} value for bundle saving/restoring.
     */
    private static final String loadingFooterVisibilityKey = ExtraKeys.argumentKey(
            AbstractNearbyLocationsListFragment.class, "mLoadingFooterVisibility");

    /**
     * The page size.
     */
    private static final int PAGE_SIZE_FOR_LOAD = 100;

    /**
     * The {@link MerchantListLoaderCallbacks} to use for this fragment.
     */
    protected MerchantListLoaderCallbacks loaderCallbacks;

    /**
     * The location to show merchants near.
     */
    @Nullable
    protected Location location;

    /**
     * The footer that contains a loading indicator when more items are loading.
     */
    @Nullable
    protected View loadingFooter;

    /**
     * The page size to use when requesting more locations from the loader.
     */
    private int pageSize = PAGE_SIZE_FOR_LOAD;

    /**
     * The saved loading footer visibility to be restored with {@code onSaveInstanceState}.
     */
    protected int loadingFooterVisibility;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            location = savedInstanceState.getParcelable(locationKey);
            loadingFooterVisibility =
                    savedInstanceState.getInt(loadingFooterVisibilityKey);
        }
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater pInflater,
                             @NonNull final ViewGroup pContainer,
                             @Nullable final Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.levelup_fragment_locations_list,
                                    pContainer, false /* attachToRoot */);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(locationKey, location);
        outState.putInt(loadingFooterVisibilityKey, loadingFooterVisibility);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        
        // The footer may not exist yet; setLoadingVisible and this restore both keep
        // loadingFooterVisibility as the source of truth.
        if (null != loadingFooter) {
            loadingFooter.setVisibility(loadingFooterVisibility);
        }
    }

    @Override
    public final int getPageSize() {
        return pageSize;
    }

    @Override
    public void setLoadingVisible(final boolean shown) {
        // The visibility is recorded even without a footer, so it can be saved and applied later.
        loadingFooterVisibility = shown ? View.VISIBLE : View.GONE;

        if (null != loadingFooter) {
            loadingFooter.setVisibility(loadingFooterVisibility);
        }
    }

    /**
     * Load the next page of results.
     *
     * @param pTotalItemCount The total number of items in the list.
     */
    public void loadMore(final int pTotalItemCount) {
        // Only grow the page size once the current total exceeds it.
        if (pTotalItemCount > pageSize) {
            // Add to page size to load on next go around

            pageSize += PAGE_SIZE_FOR_LOAD;
            restartLoader();
        }
    }

    /**
     * Sets the reference location.
     * @param pLocation The location to set.
     */
    public void setLocation(@Nullable final Location pLocation) {
        // A null location keeps the previous location but still restarts the loader; an equal
        // location causes no reload.
        if (null == pLocation) {
            restartLoader();
        } else if (!pLocation.equals(location)) {
            location = pLocation;
            restartLoader();
        }
    }

    /**
     * Updates the visibility of the empty view and shows the content.
     *
     * @param pIsEmpty {@code true} when showing the empty state.
     */
    public final void setEmptyVisible(final boolean pIsEmpty) {
        LayoutUtil.requireView(getView(), android.R.id.empty).setVisibility(
                pIsEmpty ? View.VISIBLE : View.GONE);
        
        setContentShown(true);
    }

    /**
     * Restarts the loader, ensures it will have the correct location parameters passed.
     */
    protected void restartLoader() {
        final Bundle bundle = new Bundle();
        // The current location is passed on every restart, so paging requests keep the same
        // reference point.
        bundle.putParcelable("location", location);

        getLoaderManager().restartLoader(MerchantListLoaderCallbacks.loaderId, bundle, loaderCallbacks);
    }
}
