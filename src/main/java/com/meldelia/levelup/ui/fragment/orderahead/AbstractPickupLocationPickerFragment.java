package com.meldelia.levelup.ui.fragment.orderahead;

import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelia.levelup.campaign.fetch.LocationResultUseCase;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.UriRequest;
import com.meldelia.levelup.core.net.request.factory.NearbyLocationsRequest;
import com.meldelia.levelup.data.order.LocationProvider;
import com.meldelia.levelup.data.order.LocationProviderHolder;
import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.ParcelableListAdapter2;
import com.meldelia.levelup.ui.adapters.LocationRowBinder;
import com.meldelia.levelup.ui.callback.AbstractLocationListRefreshCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;
import com.meldelia.levelup.ui.callback.RequestCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.ListScrollUtil;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * This class is the base fragment for pickup location picking.
 */
public abstract class AbstractPickupLocationPickerFragment
        extends AbstractContentFragment {

    /**
     * Location list callback.
     */
    public static class LocationListCallback
            extends AbstractLocationListRefreshCallback {

        @NonNull
        public static final Parcelable.Creator<LocationListCallback> CREATOR =
                newCreator(LocationListCallback.class);

        /**
         * The fragment that owns this callback - if null, the callback was
         * delivered when the fragment was in a transitional state (destroyed
         * and being recreated either for a new configuration (i.e., rotation),
         * or for later re-use (e.g., when placed on the back stack)).
         */
        @Nullable
        /* package */ AbstractPickupLocationPickerFragment fragment;

        /**
         * Creates a new instance.
         *
         * @param request the request to associate with this callback.
         * @param fragment the fragment instance that owns this callback.
         */
        public LocationListCallback(@NonNull final ApiRequest request,
                                    @NonNull final AbstractPickupLocationPickerFragment fragment) {
            super(request, LocationListCallback.class.getName());
            this.fragment = fragment;
        }

        @Override
        public final void onSuccess(@NonNull final android.support.v4.app.FragmentActivity activity,
                                    @Nullable final Parcelable wrappedResource) {
            final LocationList result = (LocationList) wrappedResource;
            // A null fragment means the result arrived while the fragment was detached, so the
            // result is dropped.
            if (null != this.fragment) {
                if (fragment.locations == null) {
                    fragment.locations = new ArrayList<>();
                }

                if (null != result) {
                    for (final com.meldelia.levelup.core.model.Location location : result) {
                        final float distance;
                        // Without a user location each distance is set to -1 rather than computed.
                        if (null != fragment.userLocation) {
                            Location.distanceBetween(
                                    fragment.userLocation.getLatitude(),
                                    fragment.userLocation.getLongitude(),
                                    location.getLatitude(),
                                    location.getLongitude(),
                                    fragment.distanceResults);
                            // distanceBetween writes the distance in meters into the first slot of
                            // the shared array.
                            distance = fragment.distanceResults[0];
                        } else {
                            distance = -1F;
                        }
                        fragment.locations.add(new LocationValue(location, distance));
                    }
                }

                // The list is kept even without an adapter, so onViewCreated can show it later.
                if (fragment.adapter != null) {
                    fragment.adapter.setItems(fragment.locations);
                    fragment.setContentShown(true);
                }
            }
        }

        public LocationListCallback(final Parcel in) {
            super(in);
        }
    }

    /**
     * A {@link PagingLevelUpWorkerWrapperCallback} that checks if we are done
     * loading pages.
     */
    public static class PickupLocationsPagingCallback
            extends PagingLevelUpWorkerWrapperCallback<LocationList> {

        @NonNull
        public static final Parcelable.Creator<PickupLocationsPagingCallback> CREATOR =
                newCreator(PickupLocationsPagingCallback.class);

        /**
         * The fragment that owns this callback - if null, the callback was
         * delivered when the fragment was in a transitional state (destroyed
         * and being recreated either for a new configuration (i.e., rotation),
         * or for later re-use (e.g., when placed on the back stack)).
         */
        @Nullable
        private AbstractPickupLocationPickerFragment fragment;

        /**
         * Creates a new instance.
         *
         * @param wrapped the callback to wrap.
         * @param fragment the fragment instance that owns this callback.
         */
        public PickupLocationsPagingCallback(@NonNull final RequestCallback<LocationList> wrapped,
                                             @NonNull AbstractPickupLocationPickerFragment fragment) {
            super(wrapped);
            this.fragment = fragment;
        }

        @Override
        public final void onRequestFinished(@NonNull final android.support.v4.app.FragmentActivity activity) {
            super.onRequestFinished(activity);
            // The page is no longer in flight, so a page that failed can be asked for again.
            if (null != this.fragment) {
                fragment.requestedPageUri = null;
            }
            // Once the last page is loaded the footer is removed and cleared, so it is not removed
            // twice.
            if (this.isDonePaging && null != this.fragment) {
                fragment.doneLoading = true;
                if (fragment.loadingFooter != null) {
                    fragment.listView.removeFooterView(fragment.loadingFooter);
                    fragment.loadingFooter = null;
                }
            }
        }

        public PickupLocationsPagingCallback(final Parcel in) {
            super(in);
        }
    }

    /**
     * Scroll Listener.
     * Handles scrolling and proper loading states.
     */
    final class PickupLocationScrollListener
            implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(@NonNull final AbsListView listView,
                             final int firstVisibleItem,
                             final int visibleItemCount,
                             final int totalItemCount) {
            // onScroll is where the end of the list is checked, which loads the next page.
            ListScrollUtil.checkEndOfList(firstVisibleItem, visibleItemCount, totalItemCount, endOfListListener);
        }

        @Override
        public void onScrollStateChanged(@Nullable final AbsListView view,
                                         final int scrollState) {
            // Intentionally empty. Implemented to enable onScroll().
        }
    }

    /**
     * Passes the clicked location to {@link #onLocationPicked}.
     */
    final class PickupLocationItemClickListener
            implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(@NonNull final AdapterView<?> parent, @NonNull final View view, final int position, final long id) {
            final LocationValue locationValue = (LocationValue) parent.getItemAtPosition(position);
            final com.meldelia.levelup.core.model.Location location = locationValue.location;
            onLocationPicked(location);
        }
    }

    @Nullable
    private rx.Subscription subscription;

    /**
     * Holds the result of distance computations.
     */
    private final float[] distanceResults = new float[1];

    /**
     * Key to store whether or not we are done loading pages.
     */
    private static final String doneLoadingKey = ExtraKeys
            .argumentKey(AbstractPickupLocationPickerFragment.class, "mDoneLoadingPages");

    /**
     * Key to store the stored list of {@link LocationValue}s for pick up.
     */
    private static final String pickupLocationsKey = ExtraKeys
            .argumentKey(AbstractPickupLocationPickerFragment.class, "mPickupLocations");

    /**
     * Key to store the url that most recently requested to show.
     */
    private static final String lastPageRequestedKey = ExtraKeys
            .argumentKey(AbstractPickupLocationPickerFragment.class, "mLastPageRequested");

    /**
     * Key for the {@link LocationListCallback}.
     */
    private static final String locationListCallbackKey = ExtraKeys
            .argumentKey(AbstractPickupLocationPickerFragment.class, "mLocationListCallback");

    /**
     * Key for the {@link PickupLocationsPagingCallback}.
     */
    private static final String pagingCallbackKey = ExtraKeys
            .argumentKey(AbstractPickupLocationPickerFragment.class, "mPagingCallback");

    /**
     * The key for the user's saved location.
     */
    private static final String userLocationKey = ExtraKeys
            .argumentKey(AbstractPickupLocationPickerFragment.class, "mUserLocation");

    /**
     * The adapter to show the list of locations.
     */
    @Nullable
    private ParcelableListAdapter2<LocationValue> adapter;

    /**
     * The list items being displayed.
     */
    @Nullable
    private ArrayList<LocationValue> locations;

    /**
     * The {@link ListView} used to show the list of locations and loading footer.
     */
    @Nullable
    private ListView listView;

    /**
     * The user's location.
     */
    @Nullable
    /* package */ Location userLocation;

    /**
     * Whether all pages have been loaded.
     */
    private boolean doneLoading;

    /**
     * The URI of the page whose request is in flight, or null once that request has finished.
     * <p>
     * It is saved in {@link #onSaveInstanceState(Bundle)} and restored in
     * {@link #onCreate(Bundle)} with the {@link #lastPageRequestedKey}.
     */
    @Nullable
    private Uri requestedPageUri;

    /**
     * Requests the next page when the list is scrolled to its end.
     */
    private final ListScrollUtil.EndOfListListener endOfListListener = new ListScrollUtil.EndOfListListener() {
        @Override
        public final void onEndOfList() {

            // With no paging callback isPaging is true, but the check below still skips loading.
            final boolean isPaging =
                    pagingCallback == null || !pagingCallback.isDonePaging;

            if (isPaging && pagingCallback != null) {
                // The URI is saved before the request so it can be stored across a restore.
                final Uri pageUri = pagingCallback.nextPageUri;
                if (pageUri != null && !pageUri.equals(requestedPageUri)) {
                    requestedPageUri = pageUri;
                    attachWorker(new UriRequest(requireContext(),
                            HttpMethod.GET, requestedPageUri, new RequestConfig()));
                }
            }
        }
    };

    /**
     * The loading indicator displays when you are receiving more pages, used in
     * conjunction with doneLoading.
     */
    @Nullable
    private View loadingFooter;

    @CallSuper
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            doneLoading = savedInstanceState.getBoolean(doneLoadingKey);
            requestedPageUri = savedInstanceState.getParcelable(lastPageRequestedKey);
            locationListCallback = savedInstanceState.getParcelable(locationListCallbackKey);
            pagingCallback = savedInstanceState.getParcelable(pagingCallbackKey);
            locations = savedInstanceState.getParcelableArrayList(pickupLocationsKey);
            userLocation = savedInstanceState.getParcelable(userLocationKey);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(
                R.layout.levelup_fragment_location_picker, container,
                false);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        listView = LayoutUtil.findView(view, android.R.id.list);
        listView.setOnItemClickListener(new PickupLocationItemClickListener());
        listView.setOnScrollListener(new PickupLocationScrollListener());

        adapter = new LocationRowBinder();
        listView.setAdapter(adapter);
        // The loading footer is only added while more pages may come.
        if (!doneLoading) {
            loadingFooter = LayoutInflater.from(getActivity()).inflate(
                    R.layout.levelup_places_list_loading_footer, listView, false);
            listView.addFooterView(loadingFooter, null, false);
        }

        // Content stays hidden until the first list of locations arrives.
        if (null == locations) {
            setContentShown(false);
        } else {
            adapter.setItems(locations);
            setContentShown(true);
        }
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireActivity().setTitle(
                R.string.levelup_order_ahead_location_picker_title);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

        // Callbacks restored from saved state point back at this instance until onStop clears
        // them.
        attachCallbacks(this);
        // The location lookup only runs when no paging has started; a restored paging callback
        // skips a new first fetch.
        if (pagingCallback == null) {

            LocationProvider provider = new LocationProviderHolder(requireContext()).getLocationProvider();

            subscription = new LocationResultUseCase(provider).observe()
                    .timeout(10L, TimeUnit.SECONDS, SchedulerProviderHolder.getProvider().computation())
                    .subscribe(new PickupLocationResultListener(this), new PickupLocationUpdateListener(this));
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null) {
            // The location subscription is ended on stop so it delivers nothing while stopped.
            subscription.unsubscribe();
        }
        // The callbacks are detached so a result delivered while stopped does not touch this
        // fragment.
        attachCallbacks(null);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(@Nullable final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(doneLoadingKey, doneLoading);
        outState.putParcelable(lastPageRequestedKey, requestedPageUri);
        outState.putParcelable(locationListCallbackKey, locationListCallback);
        outState.putParcelable(pagingCallbackKey, pagingCallback);
        outState.putParcelableArrayList(pickupLocationsKey, locations);
        outState.putParcelable(userLocationKey, userLocation);
    }

    /**
     * Creates the appropriate API request and attaches the worker in order to make the request.
     */
    final void fetchLocations() {
        final NearbyLocationsRequest requestFactory =
                new NearbyLocationsRequest(requireContext(), new RequestConfig());
        attachWorker(requestFactory.newRequest(AccountUtils.getAccountId(requireContext()), userLocation));
    }

    /**
     * Attaches the worker fragment to the fragment in order to make a request
     * (from {@link #fetchLocations()}).
     * <p>
     * This function reuses the paging callback of an existing worker, or creates new callbacks.
     *
     * @param apiRequest - The API request to execute.
     */
    private void attachWorker(@NonNull final ApiRequest apiRequest) {
        final android.support.v4.app.FragmentManager manager = requireFragmentManager();
        final LevelUpWorkerFragment worker = (LevelUpWorkerFragment) manager
                .findFragmentByTag(PickupLocationsPagingCallback.class.getName());
        // An existing worker keeps its paging callback, so paging state carries over; only with no
        // worker are new callbacks made.
        if (null == worker) {
            locationListCallback = new LocationListCallback(apiRequest, this);
            pagingCallback = new PickupLocationsPagingCallback(locationListCallback,
                    this);
        } else {
            pagingCallback = (PickupLocationsPagingCallback) worker.getCallback();
        }

        final LevelUpWorkerFragment workerFragment =
                LevelUpWorkerFragment.newInstance(apiRequest,
                        pagingCallback, null, null, null);

        // The worker fragment is added under the paging callback's class name, which is the tag
        // looked up above.
        manager.beginTransaction().add(workerFragment,
                PickupLocationsPagingCallback.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * This function sets the fragments on the callbacks or clears them.
     * @param fragment - The AbstractPickupLocationPickerFragment to set or null.
     */
    private void attachCallbacks(@Nullable final AbstractPickupLocationPickerFragment fragment) {
        if (null != pagingCallback) {
            // Passing null detaches the fragment; results that arrive then are ignored by the
            // callbacks.
            pagingCallback.fragment = fragment;
        }
        if (null != locationListCallback) {
            locationListCallback.fragment = fragment;
        }
    }

    /**
     * List callback.
     */
    private LocationListCallback locationListCallback;

    /**
     * The paging callback wrapping {@link #locationListCallback}.
     */
    private PickupLocationsPagingCallback pagingCallback;

    /**
     * Called when the user picks a location.
     *
     * @param location - The picked location object.
     */
    protected abstract void onLocationPicked(@NonNull com.meldelia.levelup.core.model.Location location);
}
