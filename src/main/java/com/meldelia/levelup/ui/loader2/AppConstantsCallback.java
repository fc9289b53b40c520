package com.meldelia.levelup.ui.loader2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.loader.AppConstantsLoader;

/**
 * Callbacks for retrieving application constants. Provides callbacks for the first merchant ID and
 * for the entire model object.
 */
public class AppConstantsCallback implements LoaderManager.LoaderCallbacks {
    private final Context context;

    /**
     * @param contextToSet a context for this loader.
     */
    public AppConstantsCallback(
            final Context contextToSet) {
        // Only the application context is kept, not the context passed in.
        context = contextToSet.getApplicationContext();
    }

    /**
     * Called when the first display merchant's ID is loaded.
     * 
     * @param id the ID.
     */
    protected void onDisplayMerchantId(
            final int id) {
    }

    /**
     * Called when {@link AppConstants} is loaded.
     * 
     * @param value the app constants.
     */
    protected void onConstantsLoaded(
            final AppConstants value) {
    }

    @Override
    public final Loader<AppConstants> onCreateLoader(
            final int id, final Bundle args) {
        return new AppConstantsLoader(context);
    }

    @Override
    public final void onLoadFinished(
            final Loader loader,
            final Object data) {
        final AppConstants value = ((AppConstants) data);

        // A null result calls neither callback.
        if (null != value) {
            final int[] possibleMids = value.getDisplayMerchantIds();
            // A null or empty ID array skips onDisplayMerchantId() but still calls
            // onConstantsLoaded(). Only the first ID is reported: {12, 34} reports 12.
            if ((null != possibleMids) && (possibleMids.length > 0)) {
                onDisplayMerchantId(possibleMids[0]);
            }
            onConstantsLoaded(value);
        }
    }

    @Override
    public final void onLoaderReset(
            final Loader loader) {
    }
}
