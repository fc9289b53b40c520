/*
 * Shows one location's name, address, distance, opening hours and action buttons, and lets the
 * user mark it as a favorite. putArguments fills the arguments, onCreate reads them into the
 * fields, and onViewCreated binds those fields to the layout, hiding each row or button whose data
 * is missing or whose resource flag is off. Calls, directions and order-ahead go through
 * package-level entry methods to abstract hooks that subclasses implement. Favorite ids are read
 * as a comma-separated custom attribute of the user, and each toggle hands the full updated id
 * list to saveFavorites.
 */
package com.meldelia.levelup.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.DistanceTextUtils;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.view.OpenHoursView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses of this fragment show the details of a particular location.
 */
public abstract class LocationsMapDetailsFragment extends AbstractContentFragment {
    /**
     * The Location argument passed to this fragment.
     */
    public static final String ARG_LOCATION = ExtraKeys.argumentKey(
            LocationsMapDetailsFragment.class,
            "location");

    /**
     * The User argument passed to this fragment.
     */
    public static final String ARG_USER = ExtraKeys.argumentKey(
            LocationsMapDetailsFragment.class,
            "user");

    /**
     * The distance from the current location. Will hide the distance field if this is
     * negative.
     */
    public static final String ARG_DISTANCE_FROM_USER = ExtraKeys.argumentKey(
            LocationsMapDetailsFragment.class,
            "distanceFromUser");

    /**
     * Read from the arguments in onCreate; onViewCreated dereferences it without a null check, so
     * the arguments must hold a Location before the view is created.
     */
    protected Location location;
    /**
     * Negative means the distance row is hidden; onCreate stores -1 when the argument is absent.
     */
    protected float distanceFromUser;
    /**
     * Only used as the source of favorite ids; when it is null, getFavoriteIds returns an empty
     * list and no location starts checked.
     */
    protected User user;

    /**
     * Set the {@link android.os.Bundle} as the arguments and put the required arguments on it.
     *
     * @param args the bundle to set as this fragment's arguments.
     * @param location the Location to display details about
     * @param user the current user
     * @param distanceFromUser the distance from the current location. Won't be shown if this
     * is negative.
     */
    public final void putArguments(@NonNull final Bundle args,
                                  @NonNull final Location location,
                                  @NonNull final User user,
                                  final float distanceFromUser) {
        // The Bundle is attached first and filled afterwards; because the fragment holds that same
        // Bundle object, the values put below are what onCreate reads back.
        super.setArguments(args);

        args.putParcelable(ARG_LOCATION, location);
        args.putParcelable(ARG_USER, user);
        args.putFloat(ARG_DISTANCE_FROM_USER, distanceFromUser);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();

        location = arguments.getParcelable(ARG_LOCATION);
        user = arguments.getParcelable(ARG_USER);
        // The -1 default makes a missing distance behave like a negative one, so the distance view
        // is hidden.
        distanceFromUser = arguments.getFloat(ARG_DISTANCE_FROM_USER, -1);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_locations_map_details,
                                container,
                                false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView nameView = (TextView) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_name
                                                                 );

        final TextView address1View = (TextView) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_address1
                                                                     );

        final TextView address2View = (TextView) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_address2
                                                                     );

        final TextView address3View = (TextView) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_address3
                                                                     );

        final TextView distanceView = (TextView) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_proximate_distance
                         );

        //noinspection ConstantConditions
        final String locationName = location.getName();

        // With no name, the street address moves up into the name view and the first address line
        // is hidden so the street is not shown twice.
        if (TextUtils.isEmpty(locationName)) {
            //noinspection ConstantConditions
            nameView.setText(location.getStreetAddress());
            address1View.setVisibility(View.GONE);
        } else {
            nameView.setText(locationName);
            address1View.setVisibility(View.VISIBLE);
            address1View.setText(location.getStreetAddress());
        }

        // The second address line is shown only when there is an extended address; it is set to
        // VISIBLE explicitly rather than left in whatever state the layout gives it.
        final String extendedAddress = location.getExtendedAddress();
        if (TextUtils.isEmpty(extendedAddress)) {
            address2View.setVisibility(View.GONE);
        } else {
            //noinspection ConstantConditions
            address2View.setText(extendedAddress);
            address2View.setVisibility(View.VISIBLE);
       }

        // The third line is built from the format resource with locality, region and postal code,
        // and is always shown, even when some of those values are empty.
        address3View.setText(getString(
                R.string.levelup_locations_details_address2_format,
                location.getLocality(),
                location.getRegion(),
                location.getPostalCode()));

        // Zero counts as a real distance and is shown; only values below zero hide the row.
        final boolean showDistance = distanceFromUser >= 0;

        if (showDistance) {
            distanceView.setText(DistanceTextUtils.formatDistance(requireContext(), distanceFromUser));
        } else {
            distanceView.setVisibility(View.GONE);
        }

        final Location callLocation = location;
        final Button callButton = (Button) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_call
                                                              );

        // Without a phone number the call button is hidden and gets no click listener.
        if (StringUtils.isEmpty(callLocation.getPhone())) {
            callButton.setVisibility(View.GONE);
        } else {
            callButton.setOnClickListener(new MapDetailsPrimaryClickListener(this));
        }

        final Button directionsButton = (Button) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_directions
                                                              );
        // noinspection deprecation
        directionsButton.setOnClickListener(new MapDetailsSecondaryClickListener(this));

        final Button orderAheadButton = (Button) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_order_ahead
                                                              );

        final CheckBox favoriteButton = (CheckBox) LayoutUtil.findView(
                view,
                R.id.levelup_locations_map_details_favorite
        );

        // When the resource flag is off, the favorite checkbox is hidden and no favorite state is
        // read or written.
        if (getResources().getBoolean(
                R.bool.levelup_enable_favorite_locations)) {
            final Location favoriteLocation = location;
            final CheckBox favoriteCheckBox = (CheckBox) LayoutUtil.findView(view,
                    R.id.levelup_locations_map_details_favorite);

            // Favorite ids are stored as strings, so the numeric id is converted once here and
            // compared as text against the list.
            final String locationid = String.valueOf(favoriteLocation.getId());
            // This list is read when the view is created, kept in step with each toggle, and is
            // used for the limit check. setFavorite reads its own copy from the user.
            final List<String> favorites = getFavoriteIds();

            favoriteCheckBox.setChecked(favorites.contains(locationid));

            favoriteCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The limit is checked before adding: with a maximum of 3 and three ids
                    // already listed, a fourth check is reverted and a dialog is shown instead of
                    // saving.
                    if (favorites.size() >= getResources().getInteger(
                            R.integer.levelup_favorite_locations_max)) {
                        // setChecked(false) fires this listener again with isChecked false, so the
                        // removal branch runs; the id is not in the list, so saveFavorites
                        // receives the ids unchanged.
                        buttonView.setChecked(false);
                        new AlertDialog.Builder(getContext())
                                .setMessage(
                                        R.string
                                                .levelup_locations_map_favorites_limit_error)
                                .setPositiveButton(
                                        R.string.levelup_generic_ok,
                                        DismissDialogClickListener.DISMISS_LISTENER)
                                .show();
                        return;
                    }

                    // setFavorite saves from a fresh read of the user's attribute, while the local
                    // list is updated separately so later limit checks in this view count the new
                    // id.
                    setFavorite(favoriteLocation.getId(), true);
                    if (!favorites.contains(locationid)) {
                        favorites.add(locationid);
                    }
                } else {
                    setFavorite(favoriteLocation.getId(), false);
                    favorites.remove(locationid);
                }
            });
        } else {
            favoriteButton.setVisibility(View.GONE);
        }

        // The order-ahead button needs both the resource flag and a pickup menu URL; if either is
        // missing it is hidden.
        if (getResources().getBoolean(R.bool.levelup_is_order_ahead_enabled)) {
            // noinspection ConstantConditions
            if (location.getPickupMenuUrl() != null) {
                // noinspection deprecation
                orderAheadButton.setOnClickListener(
                        new MapLocationClickListener(this, location));
            } else {
                orderAheadButton.setVisibility(View.GONE);
            }
        } else {
            orderAheadButton.setVisibility(View.GONE);
        }

        final OpenHoursView openHoursView = (OpenHoursView) LayoutUtil.findView(view,
                R.id.levelup_locations_map_details_open_hours);

        // Hours are passed to the view only when present; otherwise the view keeps whatever it
        // shows by default.
        if (location.getHours() != null) {
            openHoursView.setHours(location.getHours());
        }
    }

    /**
     * Entry points for click handlers, which route the field location to the abstract navigation
     * and call hooks.
     */
    final void openDirections() {
        navigateTo(location);
    }

    final void onCallClicked() {
        placeCall(location);
    }

    /**
     * Unlike the two methods above, it uses the location passed in rather than the field.
     */
    final void startOrderAhead(final Location location) {
        onOrderAhead(location);
    }

    protected abstract void onOrderAhead(final Location location);

    protected abstract void navigateTo(@NonNull final Location location);

    protected abstract void placeCall(@NonNull final Location location);

    protected abstract void saveFavorites(@NonNull final List<String> favorites);

    /**
     * Static so that listeners holding no fragment reference can cancel a dialog.
     */
    final static void cancelDialog(final DialogInterface dialogInterface) {
        dialogInterface.cancel();
    }

    /**
     * Reads the current ids, adds or removes this one without creating duplicates, and passes the
     * whole list on: with the attribute "12,40", unchecking 40 saves ["12"] and checking 7 saves
     * ["12", "40", "7"].
     */
    private void setFavorite(final long locationId, final boolean checked) {
        final List<String> ids = getFavoriteIds();

        if (checked) {
            if (!ids.contains(String.valueOf(locationId))) {
                ids.add(String.valueOf(locationId));
            }
        } else if (ids.contains(String.valueOf(locationId))) {
            ids.remove(String.valueOf(locationId));
        }

        saveFavorites(ids);
    }

    /**
     * Returns a new mutable list on each call, so callers may add or remove freely; it is empty
     * when the user, the attribute map, or the attribute value is null or empty, otherwise the
     * value split on commas.
     */
    @NonNull
    private List<String> getFavoriteIds() {
        final String favoritesAttribute =
                getString(
                        R.string.levelup_user_custom_atrribute_favorites);

        final List<String> favoritesList = new ArrayList<>();

        if (user != null
                && user.getCustomAttributes() != null
                && user.getCustomAttributes().get(favoritesAttribute) != null
                && !user.getCustomAttributes()
                    .get(favoritesAttribute)
                    .isEmpty()) {
            // noinspection ConstantConditions
            favoritesList.addAll(
                    Arrays.asList(user.getCustomAttributes()
                                          .get(favoritesAttribute)
                                          .split(",")));
        }
        return favoritesList;
    }
}
