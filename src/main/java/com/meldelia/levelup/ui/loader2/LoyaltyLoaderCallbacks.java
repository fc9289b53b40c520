package com.meldelia.levelup.ui.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.LoyaltyLoader;

/**
 * Callbacks for a loader or retrieving {@link Loyalty}.
 */
public final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The loyalty callbacks.
     */
    private final LoyaltyCallbacks callback;

    /**
     * If we're using a static location ID, it will go in here.
     */
    private Long locationId;

    /**
     * If we're using a bundle key, it will be stored here.
     */
    private final String locationKey;

    /**
     * @param callbacks the callbacks.
     * @param staticLocation a static location ID.
     */
    public LoyaltyLoaderCallbacks(
            final LoyaltyCallbacks callbacks, final Long staticLocation) {
        callback = callbacks;
        // A non-null static ID means the bundle is never read. A null staticLocation makes
        // onCreateLoader() read the bundle with a null key.
        locationId = staticLocation;
        locationKey = null;
    }

    /**
     * @param callbacks the callbacks.
     * @param bundleKey retrieve args from this key in the bundle.
     */
    public LoyaltyLoaderCallbacks(
            final LoyaltyCallbacks callbacks, final String bundleKey) {
        callback = callbacks;
        // locationId stays null here, so onCreateLoader() always reads the location from the
        // bundle.
        locationKey = bundleKey;
    }

    @Override
    public Loader<Loyalty> onCreateLoader(
            final int id, final Bundle args) {
        long realLocationId;
        if (null != locationId) {
            realLocationId = locationId.longValue();
        } else {
            // args and the Location stored under the key must be non-null, or a
            // NullPointerException is thrown. The value passed on is the location's merchant ID.
            Location location = args.getParcelable(locationKey);
            realLocationId = location.getMerchantId();
        }
        return new LoyaltyLoader(callback.requireActivity(), realLocationId);
    }

    @Override
    public void onLoadFinished(
            final Loader loader,
            final Object data) {
        final Loyalty result = ((Loyalty) data);

        final boolean finishing = callback.requireActivity().isFinishing();

        // Results that arrive once the activity is finishing are dropped without calling
        // onLoyaltyLoaded().
        if (finishing) {
            return;
        }

        if (null != result) {
            callback.onLoyaltyLoaded(result);
        }
    }

    @Override
    public void onLoaderReset(
            final Loader loader) {
        // ignore
    }
}
