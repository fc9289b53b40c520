package com.meldelia.levelup.ui.fragment;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.ui.campaign.IdGenerator;

import java.util.List;

/**
 * Loader callbacks that load a list of locations.
 *
 * @param <T> the type of locations to load.
 */
public abstract class AbstractLocationsLoaderCallbacks<T extends Parcelable>
        implements LoaderManager.LoaderCallbacks<List<T>> {
    /**
     * Loader ID for the locations loader.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * The fragment to use for interacting with the loader.
     */
    protected final AbstractLocationsBaseListFragment fragment;

    /**
     * @param localFragment the fragment to use for interacting with the loader.
     */
    public AbstractLocationsLoaderCallbacks(@NonNull final AbstractLocationsBaseListFragment localFragment) {
        // Subclasses use this fragment for context and to push loaded locations.
        fragment = localFragment;
    }
}
