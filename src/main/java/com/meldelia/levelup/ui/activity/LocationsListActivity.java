/*
 * Shows a paged list of locations near the device and loads the pages into the location content
 * provider. When a location arrives, the runnable from getOnLocationRunnable restarts the
 * inherited loader only if no paging callback exists yet. deliverResult starts a worker fragment
 * for a first-page request with a paging callback and keeps that callback, and loadNextPage then
 * requests the callback's next-page URI. The static sPagingInFlight flag, set and cleared by the
 * callback and by deliverResult, keeps two page requests from running at once.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.LocationSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.builder.AbstractPagingRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.NearbyLocationsRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractAutoNextPagingCallback;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;
import com.meldelia.levelup.ui.callback.RequestCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Date;

/**
 * {@link Activity} for showing a list of nearby locations.
 */
public class LocationsListActivity extends NearbyLocationsActivity {

    /**
     * Paging callback for the nearby locations list.
     */
    static final class LocationListNextPagingCallback extends
            PagingLevelUpWorkerWrapperCallback<LocationList> {

        /**
         * Creator used when the callback is restored from a Parcel, such as the saved instance
         * state.
         */
        public static final Parcelable.Creator<LocationListNextPagingCallback> CREATOR = newCreator(LocationListNextPagingCallback.class);

        public LocationListNextPagingCallback(
                final RequestCallback<LocationList> pWrapped) {
            // Wraps the callback that handles each page's data, adding the in-flight flag and the
            // loading-row updates around it.
            super(pWrapped);
        }

        public LocationListNextPagingCallback(final Parcel pParcel) {
            super(pParcel);
        }

        @Override
        public final void onRequestStarted(final FragmentActivity pActivity) {
            super.onRequestStarted(pActivity);
            // The flag is static, so every instance of this activity shares it and it outlives
            // recreation of the activity within the process.
            sPagingInFlight = true;
        }

        @Override
        public final void onRequestFinished(final FragmentActivity pActivity) {
            super.onRequestFinished(pActivity);
            // Clearing the flag lets loadNextPage run again. The loading row stays visible while
            // isDonePaging is false, and the cast expects the list fragment to be attached under
            // that tag.
            sPagingInFlight = false;
            ((LevelUpLocationsListFragment) pActivity.getSupportFragmentManager().findFragmentByTag(
                    AbstractNearbyLocationsListFragment.class.getName())).setLoadingVisible(!isDonePaging);
        }
    }

    /**
     * A true {@link #sPagingInFlight} indicates that a paging request is in-flight.
     */
    private static boolean sPagingInFlight;

    /**
     * A {@link Bundle} field that {@link #mNextPagingCallback} will be stored in across
     * orientation changes and in {@link Bundle}s.
     */
    private static final String PAGING_CALLBACK_KEY = ExtraKeys.argumentKey(LocationsListActivity.class, "mPagingCallback");

    /**
     * Null until the first page is requested. It is saved and restored across recreation, and
     * while it is set, the first page is not loaded again.
     */
    private LocationListNextPagingCallback mNextPagingCallback;

    @Override
    protected final Runnable getOnLocationRunnable() {
        return new Runnable() {
            @Override
            public final void run() {
                // Load the first page only while no paging callback exists.
                if (LocationsListActivity.this.mNextPagingCallback == null) {
                    // restartLoader discards any earlier load for this id, so each new location
                    // that arrives while no callback exists starts a fresh first-page load.
                    LocationsListActivity.this.getSupportLoaderManager().restartLoader(NearbyLocationsActivity.locationRequestCode,
                            null, LocationsListActivity.this.loaderCallbacks);
                }
            }
        };
    }

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.levelup_activity_locations_list);
        setTitle(R.string.levelup_title_locations_list);

        // The list fragment is added only on first creation. After recreation it is restored, and
        // only the paging callback is read back, which is null when no request had been made
        // before saving.
        if (null == pSavedInstanceState) {
            final LevelUpLocationsListFragment locationsListFragment = createLocationsListFragment();
            final FragmentTransaction tx =
                    getSupportFragmentManager().beginTransaction();

            tx.add(R.id.levelup_activity_content, locationsListFragment,
                    AbstractNearbyLocationsListFragment.class.getName());
            tx.commit();
        } else {
            mNextPagingCallback =
                    (LocationListNextPagingCallback) pSavedInstanceState
                            .getParcelable(PAGING_CALLBACK_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle pSavedInstanceState) {
        super.onSaveInstanceState(pSavedInstanceState);
        // This may store null; after restore, the next location then loads the first page again.
        pSavedInstanceState.putParcelable(PAGING_CALLBACK_KEY, mNextPagingCallback);
    }

    /**
     * @return a new {@link LevelUpLocationsListFragment} to show in this activity.
     */
    protected LevelUpLocationsListFragment createLocationsListFragment() {
        // Hook for subclasses to supply their own list fragment.
        return new LevelUpLocationsListFragment();
    }

    /**
     * The factory's default request is the first page, built from whatever lastLocation holds when
     * the request is asked for.
     */
    @Override
    protected final AbstractRequestFactory createRequestLoader(final Context pContext) {
        // The loader asks for the first page of the locations near the last received location.
        return new AbstractRequestFactory(pContext, null) {
            @Override
            public ApiRequest getDefaultRequest() {
                return createRequestBuilder(pContext).buildRequest();
            }
        };
    }

    /**
     * @param pContext the context.
     * @return the builder of the nearby locations requests.
     */
    protected final NearbyLocationsRequestBuilder createRequestBuilder(final Context pContext) {
        final RequestConfig requestConfig = new RequestConfig();
        // A new builder is made on each call, so it always carries the current lastLocation and
        // account id.
        return new NearbyLocationsRequestBuilder(pContext, requestConfig,
                new LocationSource(pContext),
                AccountUtils.getAccountId(pContext), lastLocation);
    }

    @Override
    protected final void deliverResult(final ApiRequest pRequest) {
        final LocationListNextPagingCallback wrapperCallback;
        final FragmentManager fm = getSupportFragmentManager();

        // A worker already attached under that tag keeps its own callback, which is reused so
        // paging state carries over; otherwise a new callback is made around a list-refresh
        // callback stamped with the current time.
        final LevelUpWorkerFragment nearbyLocationsFragment =
                (LevelUpWorkerFragment) fm.findFragmentByTag(AbstractAutoNextPagingCallback.class.getName());

        if (null != nearbyLocationsFragment) {
            wrapperCallback =
                    (LocationListNextPagingCallback) nearbyLocationsFragment.getCallback();
        } else {
            wrapperCallback =
                    new LocationListNextPagingCallback(new LocationListRefreshCallback(new Date()));
        }
        mNextPagingCallback = wrapperCallback;

        // The flag is set before the worker starts so that loadNextPage cannot start a page
        // meanwhile.
        sPagingInFlight = true;

        LevelUpWorkerFragment.show(fm, pRequest, wrapperCallback,
                LocationContract.getContentUri(this), null, null);
    }

    /**
     * @return whether the nearby locations have been requested and no page of them is loading.
     */
    public final boolean isNearbyLoaded() {
        // False before the first request and while any page is loading.
        return null != mNextPagingCallback && !sPagingInFlight;
    }

    public final void loadNextPage() {
        // Nothing happens while a page is loading or before the first page was requested.
        if (!sPagingInFlight && (null != mNextPagingCallback)) {
            final AbstractPagingRequestBuilder builder = createRequestBuilder(this);

            final Uri nextPageUri = mNextPagingCallback.nextPageUri;

            // A null next-page URI sends no request.
            if (null != nextPageUri) {
                final ApiRequest request = builder.createPageRequest(nextPageUri);

                // createPageRequest can return null; no request is made then.
                if (null != request) {
                    // Request the next page of nearby locations
                    LevelUpWorkerFragment.show(getSupportFragmentManager(), request,
                            mNextPagingCallback);
                }
            }
        }
    }
}
