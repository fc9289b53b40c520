/*
 * Fills a location row in the map list from a LocationItem and turns taps on it into presenter
 * events. Each bind looks up its views again and writes the name and up to three address lines. It
 * then shows or hides the distance, phone and order-ahead parts and attaches listeners that
 * capture the bound item. Required views come through findRequiredView and optional ones through
 * findView, whose results are null-checked, so the layout may leave out the distance, phone and
 * menu views.
 */
package com.meldelia.levelup.ui.screen.map.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.map.MapEvent;
import com.meldelia.levelup.ui.screen.map.view.MapItem;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

public final class LocationViewHolder extends ItemViewHolder {

    /**
     * Address line 1.
     */
    private TextView addressLine1View;

    /**
     * Address line 2.
     */
    private TextView addressLine2View;

    /**
     * Address line 3.
     */
    private TextView addressLine3View;

    /**
     * The directions button.
     */
    private Button directionsButton;

    /**
     * The distance view.
     */
    private TextView distanceView;

    /**
     * The order ahead button.
     */
    private Button menuButton;

    /**
     * Location name view.
     */
    private TextView nameView;

    /**
     * The phone view.
     */
    private TextView phoneView;

    /**
     * @param viewGroup the view group to inflate the view in.
     * @param eventSender a hook to send the given event to the presenter.
     */
    public LocationViewHolder(final ViewGroup viewGroup,
            final kotlin.jvm.functions.Function1<? super MapEvent, Unit> eventSender) {
        // Inflates the location row layout; the superclass receives viewGroup and eventSender
        // before they are null-checked.
        super(viewGroup, R.layout.levelup_map_list_item_location, eventSender);

        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    /**
     * Finds the required view given the resource ID.
     *
     * @param <R> the type to return.
     * @param resId the view resource to find.
     * @return the view.
     */
    private <R extends View> R findRequiredView(final int resId) {
        // Used for the views the row cannot do without: the name, the three address lines and the
        // directions button.
        return LayoutUtil.requireView(itemView, resId);
    }

    /**
     * Finds the view given the resource ID.
     *
     * @param <R> the type to return.
     * @param resId the view resource to find.
     * @return the view.
     */
    private <R extends View> R findView(final int resId) {
        // Used for optional views; bind null-checks every result fetched this way before using it.
        return LayoutUtil.findView(itemView, resId);
    }

    @Override
    public void bind(final Object itemObj) {

        // Binding any other item type here fails with a ClassCastException.
        final MapItem.LocationItem item = (MapItem.LocationItem)itemObj;
        Intrinsics.checkParameterIsNotNull(item, "item");

        View view;
        // Each required lookup is checked non-null before it is cast and stored, so a layout
        // missing one of these IDs fails here.
        view = findRequiredView(R.id.levelup_map_item_location_name);
        Intrinsics.checkExpressionValueIsNotNull(view, "getRequiredView(R.id.lev…p_map_item_location_name)");
        nameView = (TextView)view;
        view = findRequiredView(R.id.levelup_map_item_location_address1);
        Intrinsics.checkExpressionValueIsNotNull(view, "getRequiredView(R.id.lev…p_item_location_address1)");
        addressLine1View = (TextView)view;
        view = findRequiredView(R.id.levelup_map_item_location_address2);
        Intrinsics.checkExpressionValueIsNotNull(view, "getRequiredView(R.id.lev…p_item_location_address2)");
        addressLine2View = (TextView)view;
        view = findRequiredView(R.id.levelup_map_item_location_address3);
        Intrinsics.checkExpressionValueIsNotNull(view, "getRequiredView(R.id.lev…p_item_location_address3)");
        addressLine3View = (TextView)view;
        view = findRequiredView(R.id.levelup_map_item_location_directions_button);
        Intrinsics.checkExpressionValueIsNotNull(view, "getRequiredView(R.id.lev…cation_directions_button)");
        directionsButton = (Button)view;
        // The distance, phone and menu views may be absent from the layout, so these fields can
        // hold null.
        distanceView = findView(R.id.levelup_map_item_location_distance);
        phoneView = findView(R.id.levelup_map_item_location_phone);
        menuButton = findView(R.id.levelup_map_item_location_menu_button);

        final Location location =  item.location;

        if (TextUtils.isEmpty(location.getName())) {
            TextView textView = nameView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("name");
            }

            textView.setText(location.getStreetAddress());
            textView = addressLine1View;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addressLine1");
            }

            textView.setVisibility(View.GONE);

        } else {
            TextView textView = nameView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("name");
            }

            textView.setText(location.getName());
            textView = addressLine1View;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addressLine1");
            }

            textView.setVisibility(View.VISIBLE);
            textView.setText(item.location.getStreetAddress());
        }

        if (TextUtils.isEmpty(location.getExtendedAddress())) {
            TextView textView = addressLine2View;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addressLine2");
            }

            textView.setVisibility(View.GONE);

        } else {
            TextView textView = addressLine2View;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addressLine2");
            }

            textView.setText(location.getExtendedAddress());
            textView = addressLine2View;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addressLine2");
            }

            textView.setVisibility(View.VISIBLE);
        }

        TextView textView = addressLine3View;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addressLine3");
        }

        final View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");

        textView.setText(itemView.getContext()
                .getString(R.string.levelup_locations_details_address2_format,
                        location.getLocality(), location.getRegion(),
                        location.getPostalCode()));

        // The distance view is shown only when a distance is known. The directions listener is
        // always set for the bound location.
        if (item.distanceFromUser != null) {
            textView = distanceView;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.distanceFromUser);
            }

        } else if (distanceView != null) {
            // Hiding the view explicitly keeps a recycled row from showing the previous location's
            // distance.
            distanceView.setVisibility(View.GONE);
        }

        final Button button = directionsButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("directionsButton");
        }

        // The listener captures the bound item, so a tap sends the location from this bind;
        // rebinding replaces the listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEvent(new MapEvent.DirectionsClicked(item.location));
            }
        });

        textView = phoneView;
        final String phone = item.location.getPhone();
        // When the layout has a phone view, every bind makes it visible and gives it the phone
        // text and a call listener, whatever getPhone returns.
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(phone);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendEvent(new MapEvent.CallClicked(item.location));
                }
            });
        }

        final Context context = itemView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");

        // Order ahead needs both the resource flag and a pickup menu URL. The button is hidden
        // otherwise, so a recycled row does not keep it.
        final boolean isOrderAheadEnabled = context
                .getResources()
                .getBoolean(R.bool.levelup_is_order_ahead_enabled);

        if (isOrderAheadEnabled && item.location.getPickupMenuUrl() != null) {
            view = menuButton;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = menuButton;
            if (view != null) {
                // The menu listener is attached only on this branch. When the button is hidden it
                // keeps whatever listener it already had, but it cannot be tapped while GONE.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendEvent(new MapEvent.ViewMenuClicked(item.location));
                    }
                });
            }
        } else if (menuButton != null) {
            menuButton.setVisibility(View.GONE);
        }

        // A tap on the row outside its clickable children sends ListItemClicked with the whole
        // item rather than just the location, so the receiver also gets the favorite flags and the
        // distance.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEvent(new MapEvent.ListItemClicked(item));
            }
        });
    }
}
