/*
 * Shows a scrollable list of locations in a RecyclerView for the locations map screen, with
 * dividers and a footer controlled through LocationListAdapter2. Locations and the user's
 * coordinates come from the arguments, and saved state overrides the locations and footer
 * visibility after a configuration change. On resume the fragment subscribes to the host
 * activity's user stream and rebuilds the adapter through createAdapter each time a user arrives;
 * onPause drops that subscription. Scroll positions are reported to subclasses through
 * onListScrolled, and setLocations swaps in a new list and can scroll back near the end of the old
 * one.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.LocationsMapActivity;
import com.meldelia.levelup.ui.adapters.LocationListAdapter2;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.List;

/**
 * The list view used for the list of locations on the locations map.
 * <p>
 * Subclasses are responsible for implementing {@link #createAdapter()} and
 * {@link #onListScrolled(int, int, int)}.
 */
public abstract class LocationsMapListFragment extends AbstractContentFragment {
    /**
     * The user's location argument passed to this fragment.
     */
    public static final String ARG_USER_LOCATION = ExtraKeys.argumentKey(
            LocationsMapListFragment.class,
            "userLocation");

    /**
     * Used both as an argument key and as a saved-state key, so the saved value replaces the
     * argument list in onCreate.
     */
    private static final String KEY_LOCATIONS =
            ExtraKeys.argumentKey(LocationsMapListFragment.class,
                "locations");

    private static final String KEY_USER =
            ExtraKeys.argumentKey(LocationsMapListFragment.class,
                    "user");

    private static final String KEY_LOADING_FOOTER_VISIBILITY =
            ExtraKeys.argumentKey(LocationsMapListFragment.class,
                "loadingFooterVisibility");

    protected List<Location> locations;
    /**
     * Holds View.VISIBLE or View.INVISIBLE; since View.VISIBLE is 0, a fresh instance reads as
     * visible before any call sets it.
     */
    protected int loadingFooterVisibility;

    protected RecyclerView recyclerView;
    /**
     * Collects subscriptions made in onResume so onPause can release them together.
     */
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    protected LatLng userLatLng;
    protected User user;

    /**
     * The Bundle is attached before being filled, so the location list and coordinates put into it
     * are what onCreate reads.
     */
    public final void putArguments(@NonNull final Bundle args,
                                   @NonNull final LocationList nearbyLocations,
                                   @NonNull final LatLng userLatLng) {
        super.setArguments(args);

        args.putParcelable(ARG_USER_LOCATION, userLatLng);
        args.putParcelableArrayList(KEY_LOCATIONS, nearbyLocations);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userLatLng = getArguments().getParcelable(ARG_USER_LOCATION);
        locations = getArguments().getParcelableArrayList(KEY_LOCATIONS);

        // Saved state wins over arguments, so locations added later through setLocations survive a
        // configuration change instead of reverting to the initial list.
        if (savedInstanceState != null) {
            locations = savedInstanceState.getParcelable(KEY_LOCATIONS);
            user = savedInstanceState.getParcelable(KEY_USER);
            loadingFooterVisibility = savedInstanceState.getInt(KEY_LOADING_FOOTER_VISIBILITY);
        }
    }

    @Override
    @CallSuper
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.levelup_fragment_locations_map_list,
                container,
                false
                                            );

        recyclerView = (RecyclerView) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_recycler_view
                                                                         );

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        @NonNull final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(),
                                                             DividerItemDecoration.VERTICAL));
        // Each scroll reports the first visible position, the number of attached child views and
        // the adapter's item count, for example 10, 6 and 20, from which subclasses can tell the
        // end is near.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                onListScrolled(layoutManager.findFirstVisibleItemPosition(),
                               layoutManager.getChildCount(),
                               layoutManager.getItemCount());
            }
        });

        // The content is shown as soon as the list is set up, even before any adapter is attached.
        setContentShown(true);
    }

    public abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list is wrapped in a LocationList so it can be stored as one Parcelable, matching
        // the getParcelable read in onCreate.
        outState.putParcelable(KEY_LOCATIONS, new LocationList(locations));
        outState.putInt(KEY_LOADING_FOOTER_VISIBILITY, loadingFooterVisibility);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // This has an effect only if an adapter is already attached; setLoadingFooterVisible does
        // nothing without one.
        setLoadingFooterVisible(loadingFooterVisibility == View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be a LocationsMapActivity for the cast to work; each emitted user replaces
        // the adapter so items are built with that user, and errors from the stream are ignored.
        if (locations != null) {
            subscriptions.add(((LocationsMapActivity) getContext())
                    .getUserObservable()
                    .share()
                    .subscribe((@NonNull final User user) -> {
                        this.user = user;
                        recyclerView.setAdapter(createAdapter());
                    }, throwable -> { }));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Subscriptions are released in onPause, so each onResume holds only its own
        // subscription.
        subscriptions.clear();
    }

    public abstract void onListScrolled(final int firstVisible,
                                  final int visibleCount,
                                  final int totalCount);

    /**
     * Without an adapter both the footer and the stored visibility stay unchanged, so the state to
     * restore is recorded only once a list is showing.
     */
    public final void setLoadingFooterVisible(final boolean visible) {
        if (recyclerView.getAdapter() != null) {
            ((LocationListAdapter2) recyclerView.getAdapter()).setShowFooter(visible);
            loadingFooterVisibility = visible ? View.VISIBLE : View.INVISIBLE;
        }
     }

    /**
     * Shows or hides the empty view.
     *
     * @param empty whether the list is empty.
     */
    public final void showEmptyView(final boolean empty) {
        // Looks up the standard empty view id in the fragment's view, so the layout is expected to
        // contain one.
        LayoutUtil.requireView(getView(), android.R.id.empty)
                .setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public final void setLocations(final LocationList locations,
                                   final boolean scrollList) {
        // Reads the size of the current list before replacing it, so the field must already be
        // non-null.
        final int oldSize = this.locations.size();

        this.locations = locations;

        recyclerView.setAdapter(createAdapter());

        // Scrolls only when asked, when there were items before, and when the count changed: going
        // from 20 to 40 locations moves to position 18, two before the old end.
        if (scrollList && oldSize > 0 && oldSize != locations.size()) {
            // Move the list back to near the end of the previously loaded items.
            recyclerView.scrollToPosition(oldSize - 2);
        }
    }
}
