package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.request.builder.AuthRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.LocationNames;
import com.meldelia.levelup.ui.fragment.dialog.AbstractFavoriteLocationPickerDialogFragment;
import com.meldelia.levelup.ui.loader.LocationListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that displays information about a user's account, including their
 * favorite location, and allows them to edit it by building a user update
 * request with an {@link AuthRequestBuilder}.
 */
public abstract class AbstractUserInfoFavoriteLocationFragment extends AbstractUserInfoFragment {

    /**
     * The loader id.
     */
    @NonNull
    private static final int favoriteLoaderId = IdGenerator.nextId();

    /**
     * The locations state key.
     */
    @NonNull
    private static final String locationsStateKey =
            ExtraKeys.argumentKey(AbstractUserInfoFavoriteLocationFragment.class, "mLocations");

    /**
     * The current favorite location state key.
     */
    @NonNull
    private static final String favoriteLocationStateKey =
            ExtraKeys.argumentKey(AbstractUserInfoFavoriteLocationFragment.class, "mFavoriteLocation");

    /**
     * The current location list.
     */
    @Nullable
    private ArrayList<Location> locations;

    /**
     * The chosen favorite, null when none is chosen. It is saved across recreation and sent as the
     * favorite_location custom attribute.
     */
    @Nullable
    private Location favoriteLocation;

    /**
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // Restored before super.onViewCreated and the loaders run, so onViewCreated can show
            // it immediately.
            this.locations = savedInstanceState.getParcelableArrayList(locationsStateKey);
            this.favoriteLocation =
                    (Location) savedInstanceState.getParcelable(favoriteLocationStateKey);
        }
    }

    /**
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The list is saved only after the locations loader has delivered it.
        if (null != locations) {
            savedInstanceState.putParcelableArrayList(locationsStateKey, locations);
        }

        savedInstanceState.putParcelable(favoriteLocationStateKey, favoriteLocation);
    }

    /**
     * @param view the created view
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout is expected to contain the favorite location field.
        LayoutUtil.requireView(getView(), R.id.levelup_user_favorite_location)
                .setOnClickListener(new FavoriteLocationClickListener());

        // Shows a restored favorite without waiting for the locations to load.
        if (null != favoriteLocation) {
            showFavoriteLocation(favoriteLocation);
        }

        // Runs alongside the user loader. Each one calls setContentShown(true), so content appears
        // when either finishes.
        getLoaderManager().initLoader(
                favoriteLoaderId, null, new FavoriteLocationLoaderCallbacks());
    }

    /**
     * Adds the favorite location, if any, to the update request.
     *
     * @return a builder for the user update request
     */
    @Override
    @NonNull
    protected final AuthRequestBuilder.Builder buildUpdateRequest() {
        // The favorite is written after the base fields, as its id in decimal, e.g. id 42 becomes
        // "42". With no favorite, nothing is added.
        final AuthRequestBuilder.Builder builder = super.buildUpdateRequest();

        if (null != favoriteLocation) {
            builder.putCustomAttribute(
                    "favorite_location",
                    String.valueOf(favoriteLocation.getId()));
        }
        return builder;
    }

    @Override
    protected final void bindUser(@NonNull final User user) {
        // Repeats the base-class guard so the favorite is restored only on the first bind, not
        // when a later load is ignored.
        if (null != this.user) {
            return;
        }

        super.bindUser(user);

        // Matching needs both the user and the locations. Whichever loader finishes last performs
        // it; this call and the one in the locations callback cover both orders.
        restoreFavoriteLocation();

    }

    /**
     * Restore the user's favorite location after loading all of the locations.
     */
    private void restoreFavoriteLocation() {
        // Skipped when a favorite already exists, so a picked or restored location is not
        // overwritten by the stored attribute.
        if ((null != user) && (null != locations) && (null == this.favoriteLocation)) {
            // Get the user's previously selected favorite location
            @Nullable final String favoriteLocationId =
                    user.getCustomAttributes()
                            .get("favorite_location");

            if (!TextUtils.isEmpty(favoriteLocationId)) {
                for (final Location location : locations) {
                    // The stored id must be numeric, or Long.valueOf throws. The loop does not
                    // stop, so the last location with a matching id is kept.
                    if (location.getId() == Long.valueOf(favoriteLocationId)) {
                        this.favoriteLocation = location;
                        showFavoriteLocation(this.favoriteLocation);
                    }
                }
            }
        }
    }

    /**
     * Store and show the user's favorite location.
     *
     * @param favoriteLocation the new favorite location
     */
    private void showFavoriteLocation(@Nullable final Location favoriteLocation) {
        final TextView favoriteLocationTextView =
                (TextView) LayoutUtil.requireView(
                        getView(), R.id.levelup_user_favorite_location);
        // Stored even when null, which leaves the favorite out of the update request.
        this.favoriteLocation = favoriteLocation;
        if (null != favoriteLocation) {
            favoriteLocationTextView.setText(
                    LocationNames.getLocationDisplayName(favoriteLocation, requireContext()));
        } else {
            favoriteLocationTextView.setText("");
        }
    }

    /**
     * Our loader to grab the favorite location list.
     */
    final class FavoriteLocationLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<List<Location>> {

        /**
         * Instantiate and return a new Loader for the given ID.
         *
         * @param id The ID whose loader is to be created.
         * @param args Any arguments supplied by the caller.
         *
         * @return Return a new Loader instance that is ready to start loading.
         */
        @NonNull
        @Override
        public final Loader<List<Location>> onCreateLoader(final int id,
                @Nullable final Bundle args) {
            return new LocationListLoader(requireContext());
        }

        /**
         * Called when a previously created loader is being reset, and thus
         * making its data unavailable. The application should at this point
         * remove any references it has to the Loader's data.
         *
         * @param loader The Loader that is being reset.
         */
        @Override
        public final void onLoaderReset(@NonNull final Loader<List<Location>> loader) {
        }

        /**
         * Called when a previously created loader has finished its load.
         *
         * @param loader The Loader that has finished.
         * @param data The data generated by the Loader.
         */
        @Override
        public final void onLoadFinished(@NonNull final Loader<List<Location>> loader,
                @Nullable final List<Location> data) {
            if (!requireActivity().isFinishing()) {
                if (null != data) {
                    // Copied into an ArrayList so it can be saved with putParcelableArrayList.
                    AbstractUserInfoFavoriteLocationFragment.this.locations = new ArrayList<>(data);

                    // Matching may now succeed if the user loaded first.
                    restoreFavoriteLocation();
                }

                setContentShown(true);
            }
        }
    }

    /**
     * Click listener for the FavoriteLocation field.
     */
    final class FavoriteLocationClickListener implements View.OnClickListener {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(@NonNull final View v) {

            // Ignores clicks when the fragment is not resumed, so no dialog is shown after state
            // has been saved.
            if (!isResumed()) {
                return;
            }

            if (R.id.levelup_user_favorite_location == v.getId()) {
                // The tag lookup prevents a second picker from opening on a repeated tap.
                if (null == getChildFragmentManager()
                        .findFragmentByTag(FavoriteLocationDialogFragmentImpl.class.getName())) {
                    // there is no fragment for us to display yet
                    final FavoriteLocationDialogFragmentImpl favLoc =
                            new FavoriteLocationDialogFragmentImpl();
                    // The locations may still be null if the loader has not finished.
                    favLoc.putFavoriteLocation(new Bundle(),
                            AbstractUserInfoFavoriteLocationFragment.this.favoriteLocation,
                            AbstractUserInfoFavoriteLocationFragment.this.locations);
                    favLoc.show(getChildFragmentManager(),
                            FavoriteLocationDialogFragmentImpl.class.getName());
                }
            }
        }
    }

    /**
     * Public and static so the framework can recreate it. Its parent must be an
     * AbstractUserInfoFavoriteLocationFragment, since it casts to that type.
     */
    public static final class FavoriteLocationDialogFragmentImpl
            extends AbstractFavoriteLocationPickerDialogFragment {

        /**
         * Called when a location is picked.
         *
         * @param favoriteLocation the selected favorite location, or
         *                         {@code null} to clear the field
         */
        @Override
        public final void onFavoriteLocationPicked(@Nullable final Location favoriteLocation) {
            ((AbstractUserInfoFavoriteLocationFragment) getParentFragment())
                    .showFavoriteLocation(favoriteLocation);
        }
    }
}
