/*
 * Fills one location row from a LocationValue: the name, or the street address when there is no
 * name, as the primary line, then the extended address, a formatted locality, region and postal
 * code line, and phone, hours and distance lines. Each optional line is hidden with GONE when it
 * has no value. Every branch sets visibility both ways, so a reused view never keeps the previous
 * row's state.
 */
package com.meldelia.levelup.ui.adapters;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DistanceUnits;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.DistanceTextUtils;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.permission.LocationValue;

/**
 * Binds locations rows.
 */
public final class LocationRowBinder extends ParcelableListAdapter {

    @Override
    protected final void bindView(final View view, final Parcelable parcelable) {
        // A null parcelable leaves the view untouched. Any other type than LocationValue fails
        // this cast with a ClassCastException.
        final LocationValue value = (LocationValue) parcelable;
        if (value != null) {
            final Location location = value.location;

            final TextView primary = (TextView) view
                    .findViewById(R.id.levelup_location_name);
            final TextView address1 = (TextView) view
                    .findViewById(R.id.levelup_location_address1);

            final String name = location.getName();
            // With no name, the street address moves up to the primary line and address1 is hidden
            // so the address isn't shown twice.
            if (TextUtils.isEmpty(name)) {
                primary.setText(location.getStreetAddress());
                address1.setVisibility(View.GONE);
            } else {
                primary.setText(name);
                address1.setVisibility(View.VISIBLE);
                address1.setText(location.getStreetAddress());
            }

            final TextView address2 = (TextView) view
                    .findViewById(R.id.levelup_location_address2);

            final String extended = location.getExtendedAddress();

            if (TextUtils.isEmpty(extended)) {
                address2.setVisibility(View.GONE);
            } else {
                address2.setText(extended);
                address2.setVisibility(View.VISIBLE);
            }

            final TextView address3 = (TextView) view
                    .findViewById(R.id.levelup_location_address3);
            // This line is always shown and filled through the format string, even when locality,
            // region or postal code are empty.
            address3.setText(view
                    .getResources()
                    .getString(
                            R.string.levelup_locations_details_address2_format,
                            location.getLocality(), location.getRegion(),
                            location.getPostalCode()));

            final TextView phone = (TextView) view
                    .findViewById(R.id.levelup_location_phone);
            phone.setText(location.getPhone());

            // The text is set first and the view is hidden when it is null or empty, since
            // TextUtils.isEmpty treats both alike. Hours below follow the same rule.
            if (TextUtils.isEmpty(location.getPhone())) {
                phone.setVisibility(View.GONE);
            } else {
                phone.setVisibility(View.VISIBLE);
            }

            final TextView hours = (TextView) view
                    .findViewById(R.id.levelup_location_hours);
            hours.setText(location.getHours());

            if (TextUtils.isEmpty(location.getHours())) {
                hours.setVisibility(View.GONE);
            } else {
                hours.setVisibility(View.VISIBLE);
            }

            final TextView distance = (TextView) LayoutUtil.requireView(view,
                    R.id.levelup_location_proximate_distance);

            // A negative distance means there is none to show. Zero is still displayed, in
            // miles.
            if (value.distance >= 0f) {
                distance.setText(DistanceTextUtils.formatDistance(
                        view.getResources(), value.distance, DistanceUnits.Unit.MILE));
                distance.setVisibility(View.VISIBLE);
            } else {
                distance.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        // This layout must hold every view id that bindView looks up.
        return R.layout.levelup_order_ahead_list_item_location;
    }
}
