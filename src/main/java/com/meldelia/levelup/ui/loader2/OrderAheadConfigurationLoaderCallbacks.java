package com.meldelia.levelup.ui.loader2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.ui.loader.OrderAheadConfigurationLoader;

/**
 * Callbacks for a loader or retrieving an {@link OrderAheadConfiguration}.
 */
public abstract class OrderAheadConfigurationLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * Our application context.
     */
    private final Context mContext;

    /**
     * @param context an application context to use for loading.
     */
    public OrderAheadConfigurationLoaderCallbacks(
            final Context context) {
        mContext = context;
    }

    @Override
    public final Loader<OrderAheadConfiguration> onCreateLoader(
            final int id, final Bundle args) {
        return new OrderAheadConfigurationLoader(mContext);
    }

    @Override
    public final void onLoadFinished(
            final Loader loader,
            final Object data) {
        // A null configuration is dropped silently. onConfigurationLoaded() only gets non-null
        // values, and nothing reports the null case.
        OrderAheadConfiguration result = ((OrderAheadConfiguration) data);

        if (null != result) {
            onConfigurationLoaded(result);
        }
    }

    @Override
    public final void onLoaderReset(
            final Loader arg0) {
        // nothing
    }

    /**
     * Called when the configuration is loaded.
     * 
     * @param configuration the loaded configuration. Never {@code null}.
     */
    protected abstract void onConfigurationLoaded(
            OrderAheadConfiguration configuration);

    /**
     * @param oldConfiguration configuration to be replaced.
     * @param newConfiguration configuration to replace {@code oldConfiguration} with.
     * @return {@code true} if {@code newConfiguration} has a different cart location ID than
     *         {@code oldConfiguration}. If {@code oldConfiguration} is null, this will return
     *         {@code true} iff {@code newConfiguration} has a non-null cart location ID.
     *         {@code newConfiguration} must be non-null.
     */
    protected static boolean hasCartLocationChanged(
            final OrderAheadConfiguration oldConfiguration,
            final OrderAheadConfiguration newConfiguration) {
        final Long oldCartLocationId;
        // A missing old configuration is treated the same as one with no cart location ID.
        if (oldConfiguration == null) {
            oldCartLocationId = null;
        } else {
            oldCartLocationId = oldConfiguration.getCartLocationId();
        }

        // Throws NullPointerException when newConfiguration is null.
        final Long newCartLocationId = newConfiguration.getCartLocationId();

        // Examples: old 5, new 5 gives false; old null, new 5 gives true; old 5, new null gives
        // true; both null gives false. Uses equals(), so two distinct Long objects holding 5 count
        // as unchanged.
        return newCartLocationId == null ? oldCartLocationId != null : !newCartLocationId.equals(oldCartLocationId);
    }
}
