package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.data.order.LocationProviderHolder;
import com.meldelia.levelup.campaign.fetch.LocationResult2;
import com.meldelia.levelup.campaign.fetch.LocationResultUseCase;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.loader.CachedNetworkLoader;
import com.meldelia.levelup.ui.campaign.IdGenerator;

/**
 * A base activity that passes the device location to an
 * {@link AbstractNearbyLocationsListFragment} and loads its server data.
 */
public abstract class NearbyLocationsActivity
        extends BaseNavigationActivity {

    /**
     * Request code for the server interaction loader.
     */
    protected static final int locationRequestCode = IdGenerator.nextId();
    /**
     * Subscription of our rx resources.
     */
    private rx.Subscription locationSubscription;

    /**
     * The last received location.
     */
    @Nullable
    protected Location lastLocation;

    /**
     * Callbacks for the loader manager.
     */
    protected final LocationLoaderCallbacks loaderCallbacks =
            new LocationLoaderCallbacks();

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // A new subscription is made on every resume and released in onPause, so location updates
        // only arrive while the activity is in the foreground.
        locationSubscription = new LocationResultUseCase(new LocationProviderHolder(this).getLocationProvider())
                .observe().subscribe(result -> {
                    // Results that are not a success are ignored, leaving the fragment and
                    // lastLocation unchanged.
                    if (result instanceof LocationResult2.Success) {
                        final Location location = ((LocationResult2.Success) result).location;

                        // The fragment is looked up by its class name as tag, so subclasses must
                        // add it under that exact tag or it never receives locations.
                        final AbstractNearbyLocationsListFragment listFragment =
                                (AbstractNearbyLocationsListFragment)
                                        getSupportFragmentManager()
                                                .findFragmentByTag(
                                                        AbstractNearbyLocationsListFragment
                                                                .class.getName());

                        // The fragment may not be attached yet; lastLocation still records the
                        // value so it can be handed over later.
                        if (listFragment != null) {
                            listFragment.setLocation(location);
                        }

                        // Stored before the runnable runs so the runnable can read the new
                        // location.
                        lastLocation = location;
                        // Run anything waiting for a location to be found.
                        final Runnable runnable = getOnLocationRunnable();
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Assumes onResumeFragments ran first; otherwise the field is still null here.
        locationSubscription.unsubscribe();
    }

    /**
     * @param context {@link Context} to use when constructing the loader.
     * @return the {@link AbstractRequestFactory} that interacts with
     * the server.
     */
    @NonNull
    protected abstract AbstractRequestFactory
    createRequestLoader(@NonNull final Context context);

    /**
     * Pass the result of API request to the fragment.
     *
     * @param result the API result.
     */
    protected abstract void deliverResult(@NonNull ApiRequest result);

    /**
     * A {@link Runnable} to run when a location is found.
     *
     * @return {@code null} if no action is needed.
     */
    @Nullable
    protected Runnable getOnLocationRunnable() {
        // Subclasses override this to act on each new location; it runs once per successful
        // result.
        return null;
    }

    /**
     * Callbacks for the request loader.
     */
    final class LocationLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<ApiRequest> {
        @Override
        public final void
        onLoadFinished(@NonNull final Loader<ApiRequest> loader,
                final ApiRequest result) {

            // A null result is dropped, so deliverResult never sees null.
            if (result != null) {
                deliverResult(result);
            }
        }

        @NonNull
        @Override
        public final Loader<ApiRequest>
        onCreateLoader(final int id,
                final Bundle args) {
            // The application context is used so the loader does not hold the activity across
            // configuration changes.
            final Context appContext = getApplicationContext();

            return new CachedNetworkLoader(
                    appContext, createRequestLoader(appContext));
        }

        @Override
        public final void onLoaderReset(@NonNull final Loader<ApiRequest> loader) {
            // NOOP
        }
    }
}
