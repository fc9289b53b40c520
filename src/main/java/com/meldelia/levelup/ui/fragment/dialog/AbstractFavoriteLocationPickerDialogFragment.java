package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LocationNames;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows a list of locations and allows selection of one as the
 * favorite.
 * 
 * @see DialogFragment
 */
public abstract class AbstractFavoriteLocationPickerDialogFragment extends DialogFragment {

    /**
     * The key for the current favorite location arg.
     */
    private static final String favoriteLocationKey = ExtraKeys.argumentKey(
            AbstractFavoriteLocationPickerDialogFragment.class, "mFavoriteLocation");

    /**
     * The key for the location list arg.
     */
    private static final String locationsKey = ExtraKeys.argumentKey(
            AbstractFavoriteLocationPickerDialogFragment.class, "mLocations");

    /**
     * Initial favorite location.
     */
    private Location favoriteLocation;

    /**
     * The list of locations to use for display in the dialog.
     */
    private ArrayList<Location> locations;

    /**
     * Sets up the arguments for this fragment.
     * 
     * @param bundle the fragment arguments.
     * @param favoriteLocation the current favorite location.
     * @param locations the list of locations to show for selection.
     */
    public final void putFavoriteLocation(final Bundle bundle, final Location favoriteLocation,
            final ArrayList<Location> locations) {
        // These arguments must be given before the fragment is created. onCreate dismisses the
        // dialog if there are none.
        super.setArguments(bundle);
        bundle.putParcelable(favoriteLocationKey, favoriteLocation);
        bundle.putParcelableArrayList(locationsKey, locations);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            favoriteLocation = arguments.getParcelable(favoriteLocationKey);
            locations = arguments.getParcelableArrayList(locationsKey);
        } else {
            // Without arguments, locations stays null, and onCreateDialog would throw while
            // walking it.
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = requireActivity();

        /*
         * Build the dialog.
         */
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);

        // Locations with an empty display name are left out of the list and out of locations, so
        // adapter positions line up with indexes in locations.
        final List<String> locationNames = new ArrayList<>();
        final ArrayList<Location> shownLocations = new ArrayList<>();
        for (final Location location : locations) {
            if (!TextUtils.isEmpty(LocationNames.getLocationDisplayName(location, activity))) {
                locationNames.add(LocationNames.getLocationDisplayName(location, activity));
                shownLocations.add(location);
            }
        }
        locations = shownLocations;

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_single_choice, locationNames);

        int defaultChecked = AdapterView.INVALID_POSITION;

        if (favoriteLocation != null
                && !TextUtils.isEmpty(LocationNames.getLocationDisplayName(favoriteLocation, activity))) {

            for (final Location location : locations) {
                // If the favourite appears more than once, the last match wins, but indexOf
                // returns the first equal index anyway.
                if (location.equals(favoriteLocation)) {
                    defaultChecked = locations.indexOf(location);
                }
            }
        }

        builder.setSingleChoiceItems(adapter, defaultChecked, new OnLocationClickListener());

        builder.setTitle(getString(R.string.levelup_favorite_location_picker_dialog_title));

        return builder.create();
    }

    /**
     * Send the selected location back to the object that created this
     * {@link DialogFragment}.
     * 
     * @param location the {@link Location} that was selected in this
     *        {@link DialogFragment}.
     */
    protected abstract void onFavoriteLocationPicked(Location location);

    /**
     * Click listener for a location item.
     */
    final class OnLocationClickListener implements DialogInterface.OnClickListener {
        /**
         * Constructor.
         */
        /* package */OnLocationClickListener() {
            super();
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // which is an adapter position. It is used directly as an index into locations, and
            // the guard only stops it from going past the end.
            if (which < locations.size()) {
                final Location newFavoriteLocation = locations.get(which);
                onFavoriteLocationPicked(newFavoriteLocation);
            }

            dismiss();
        }
    }
}
