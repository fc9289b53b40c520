package com.meldelia.levelup.ui.screen.map.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.screen.map.MapEvent;
import com.meldelia.levelup.ui.screen.map.SheetState;
import com.meldelia.levelup.ui.view.OpenHoursView;

/**
 * Map view.
 */
public final class MapView2 {

    /**
     * Location details sheet's address view.
     */
    TextView addressView;

    /**
     * Location details sheet's distance view.
     */
    TextView distanceView;

    /**
     * Location details sheet's favorite button.
     */
    Button favoriteButton;

    /**
     * Location details sheet's favorite checkbox.
     */
    CheckedTextView favoriteCheckBox;

    /**
     * Location details sheet's hours view.
     */
    OpenHoursView hoursView;

    /**
     * Location details sheet's directions button.
     */
    Button directionsButton;

    /**
     * Location details sheet's order ahead button.
     */
    Button menuButton;

    /**
     * Location details sheet's phone view.
     */
    TextView phoneView;

    /**
     * Location details sheet's subtitle.
     */
    TextView subtitleView;

    /**
     * Location details sheet's title.
     */
    TextView titleView;

    /**
     * Location details sheet's status view.
     */
    TextView statusView;

    /**
     * A hook to send the given event to the presenter.
     */
    final kotlin.jvm.functions.Function1<MapEvent, Unit> eventSender;

    /**
     * Root content view.
     */
    final View view;

    /**
     * @param view the root view.
     * @param eventSender a hook to send the given event to the presenter.
     */
    public MapView2(final View view,
            final kotlin.jvm.functions.Function1<? super MapEvent, Unit> eventSender) {
        // Both arguments are checked before any field is set, so a null view or sender fails here
        // rather than on the first click.
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");

        this.view = view;
        // The cast narrows the accepted contravariant sender to MapEvent so listeners can call it
        // directly; this is sound because every event passed in is a MapEvent.
        this.eventSender = (kotlin.jvm.functions.Function1<MapEvent, Unit>) eventSender;
    }

    /**
     * Updates the favorite checkbox and sends a favorite event to the presenter.
     */
    /**
     * Shows a location's details in the sheet and sends the taps on its buttons as events.
     *
     * @param details the details to show.
     */
    public final void bind(final SheetState.LocationDetails details) {
        final Location location = details.location;
        titleView = LayoutUtil.requireView(view, R.id.levelup_map_details_title);
        subtitleView = LayoutUtil.requireView(view, R.id.levelup_map_details_subtitle);
        addressView = LayoutUtil.requireView(view, R.id.levelup_map_details_address);
        distanceView = LayoutUtil.requireView(view, R.id.levelup_map_details_distance);
        phoneView = LayoutUtil.requireView(view, R.id.levelup_map_details_phone);
        hoursView = LayoutUtil.requireView(view, R.id.levelup_map_details_hours);
        directionsButton = LayoutUtil.requireView(view, R.id.levelup_map_details_directions);
        menuButton = LayoutUtil.requireView(view, R.id.levelup_map_details_menu);
        favoriteCheckBox = LayoutUtil.requireView(view, R.id.levelup_map_details_favorite);

        // With no name, the street address takes the title and the subtitle shows the rest.
        if (TextUtils.isEmpty(location.getName())) {
            titleView.setText(location.getStreetAddress());
            subtitleView.setText(location.getExtendedAddress());
        } else {
            titleView.setText(location.getName());
            subtitleView.setText(location.getStreetAddress());
        }
        addressView.setText(view.getContext().getString(
                R.string.levelup_locations_details_address2_format,
                location.getLocality(), location.getRegion(), location.getPostalCode()));
        distanceView.setVisibility(null == details.distance ? View.GONE : View.VISIBLE);
        distanceView.setText(details.distance);
        phoneView.setText(location.getPhone());
        phoneView.setOnClickListener(new CallClickListener(this, location));
        hoursView.setVisibility(null == location.getHours() ? View.GONE : View.VISIBLE);
        if (null != location.getHours()) {
            hoursView.setHours(location.getHours());
        }
        directionsButton.setOnClickListener(new DirectionsClickListener(this, location));
        // Order ahead needs the feature and a pickup menu, as in the list rows.
        final boolean orderAhead = view.getResources().getBoolean(R.bool.levelup_is_order_ahead_enabled)
                && null != location.getPickupMenuUrl();
        menuButton.setVisibility(orderAhead ? View.VISIBLE : View.GONE);
        menuButton.setOnClickListener(new OrderAheadClickListener(this, location));
        favoriteCheckBox.setChecked(details.favorited);
        favoriteCheckBox.setOnClickListener(new FavoriteClickListener(this, details, location));
    }

    static final class FavoriteClickListener implements View.OnClickListener {

        /**
         * The location details.
         */
        final SheetState.LocationDetails details;

        /**
         * The location.
         */
        final Location location;

        /**
         * The map view.
         */
        final MapView2 mapView;

        /**
         * @param mapView the map view.
         * @param details the location details.
         * @param location the location.
         */
        FavoriteClickListener(final MapView2 mapView,
                final SheetState.LocationDetails details,
                final Location location) {
            this.mapView = mapView;
            this.details = details;
            this.location = location;
        }

        @Override
        public void onClick(final View view) {
            // The id and both flags are read before the checkbox changes, so the event carries the
            // state as it was at the moment of the click.
            final long id = location.getId();
            final boolean favorited = details.favorited;
            final boolean canFavorite = details.canFavorite;

            // A location that cannot be favorited and is not already a favorite never appears
            // checked, whatever the checkbox showed before.
            if (!canFavorite && !favorited) {
                final CheckedTextView favoriteCheckBox = mapView.favoriteCheckBox;
                // The sheet views may not be bound yet, so a missing checkbox is skipped and the
                // event is still sent.
                if (favoriteCheckBox != null) {
                    favoriteCheckBox.setChecked(false);
                }
            } else {
                // Otherwise the checkbox flips at once as feedback. A favorited location can still
                // be unchecked even if canFavorite is false.
                final CheckedTextView favoriteCheckBox = mapView.favoriteCheckBox;
                if (favoriteCheckBox != null) {
                    favoriteCheckBox.setChecked(!favoriteCheckBox.isChecked());
                }
            }

            // The event is sent in both branches, so the presenter decides what to do even when
            // the checkbox was forced unchecked.
            mapView.eventSender.invoke(
                    new MapEvent.FavoriteLocationClicked(id, favorited, canFavorite));
        }
    }

    /**
     * Sends a view menu event for the location to the presenter.
     */
    static final class OrderAheadClickListener implements View.OnClickListener {

        /**
         * The location.
         */
        final Location location;

        /**
         * The map view.
         */
        final MapView2 mapView;

        /**
         * @param mapView the map view.
         * @param location the location.
         */
        OrderAheadClickListener(final MapView2 mapView,
                final Location location) {
            this.mapView = mapView;
            this.location = location;
        }

        @Override
        public void onClick(final View view) {
            mapView.eventSender.invoke(new MapEvent.ViewMenuClicked(location));
        }
    }

    /**
     * Sends a directions event for the location to the presenter.
     */
    static final class DirectionsClickListener implements View.OnClickListener {

        /**
         * The location.
         */
        final Location location;

        /**
         * The map view.
         */
        final MapView2 mapView;

        /**
         * @param mapView the map view.
         * @param location the location.
         */
        DirectionsClickListener(final MapView2 mapView,
                final Location location) {
            this.mapView = mapView;
            this.location = location;
        }

        @Override
        public void onClick(final View view) {
            mapView.eventSender.invoke(new MapEvent.DirectionsClicked(location));
        }
    }

    /**
     * Sends a call event for the location to the presenter.
     */
    static final class CallClickListener2 implements View.OnClickListener {

        /**
         * The location.
         */
        final Location location;

        /**
         * The map view.
         */
        final MapView2 mapView;

        /**
         * @param mapView the map view.
         * @param location the location.
         */
        CallClickListener2(final MapView2 mapView,
                final Location location) {
            this.mapView = mapView;
            this.location = location;
        }

        /**
         * Sends the same event as CallClickListener, so either listener can serve as the sheet's
         * call handler.
         */
        @Override
        public void onClick(final View view) {
            mapView.eventSender.invoke(new MapEvent.CallClicked(location));
        }
    }

    /**
     * Sends a call event for the location to the presenter.
     */
    static final class CallClickListener implements View.OnClickListener {

        /**
         * The location.
         */
        final Location location;

        /**
         * The map view.
         */
        final MapView2 mapView;

        /**
         * @param mapView the map view.
         * @param location the location.
         */
        CallClickListener(final MapView2 mapView,
                final Location location) {
            this.mapView = mapView;
            this.location = location;
        }

        @Override
        public void onClick(final View view) {
            mapView.eventSender.invoke(new MapEvent.CallClicked(location));
        }
    }
}
