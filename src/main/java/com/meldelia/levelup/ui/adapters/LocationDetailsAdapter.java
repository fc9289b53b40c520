/*
 * Fills one location row from a LocationValue: bindView reads the wrapped Location and its
 * distance, then writes the name, address lines, phone, hours and distance into the row's text
 * views. It hides each optional line when its value is empty. The row layout comes from
 * getLayoutId, and every view id that bindView looks up must exist in it, because none of the
 * lookups are null-checked. Each optional view gets its visibility set on both the empty and the
 * non-empty path, so a row bound again for another location never keeps the previous location's
 * shown or hidden state.
 */
package com.meldelia.levelup.ui.adapters;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DistanceUnits.Unit;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.DistanceTextUtils;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.permission.LocationValue;

/**
 * A {@link ParcelableListAdapter} for Locations.
 */
public final class LocationDetailsAdapter extends ParcelableListAdapter {
    @Override
    protected void bindView(@NonNull final View view, @Nullable final Parcelable item) {
        // The item is cast without a type check, so only LocationValue items or null may reach
        // this adapter; a null item leaves the row untouched.
        final LocationValue locationValue = (LocationValue) item;

        if (null == locationValue) {
            return;
        }

        // If the merchant has a name, use that for the name, and create the address from
        // the address fields. Otherwise, use the address fields another way to generate a
        // name.
        final TextView name = (TextView) view.findViewById(R.id.levelup_location_name);
        final TextView address1 = (TextView) view.findViewById(R.id.levelup_location_address1);
        final Location location = locationValue.location;

        // Without a name, the street address moves up into the name slot and the first address
        // line is hidden so the street is not shown twice; for example, an empty name and the
        // street "1 Main St" give the name "1 Main St" and no address1.
        final String locationName = location.getName();
        if (TextUtils.isEmpty(locationName)) {
            name.setText(location.getStreetAddress());
            address1.setVisibility(View.GONE);
        } else {
            name.setText(locationName);
            address1.setVisibility(View.VISIBLE);
            address1.setText(location.getStreetAddress());
        }

        final TextView address2 = (TextView) view.findViewById(R.id.levelup_location_address2);
        final String extendedAddress = location.getExtendedAddress();
        if (TextUtils.isEmpty(extendedAddress)) {
            address2.setVisibility(View.GONE);
        } else {
            address2.setText(extendedAddress);
            address2.setVisibility(View.VISIBLE);
        }

        // The third address line is always shown, built from the format string with locality,
        // region and postal code in that order, even when some of them are empty.
        final TextView address3 = (TextView) view.findViewById(R.id.levelup_location_address3);
        address3.setText(view.getResources().getString(
                R.string.levelup_locations_details_address2_format, location.getLocality(),
                location.getRegion(), location.getPostalCode()));

        final TextView phone = (TextView) view.findViewById(R.id.levelup_location_phone);
        // The text is set before the emptiness check, so an empty phone still replaces the old
        // text before the view is hidden; hours below follow the same pattern.
        phone.setText(location.getPhone());
        if (TextUtils.isEmpty(location.getPhone())) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setVisibility(View.VISIBLE);
        }

        final TextView hours = (TextView) view.findViewById(R.id.levelup_location_hours);
        hours.setText(location.getHours());
        if (TextUtils.isEmpty(location.getHours())) {
            hours.setVisibility(View.GONE);
        } else {
            hours.setVisibility(View.VISIBLE);
        }

        final TextView distance = (TextView) LayoutUtil
                .findView(view, R.id.levelup_location_proximate_distance);
        // The text is always formatted in miles, whatever the sign of the distance.
        distance.setText(DistanceTextUtils.formatDistance(
                view.getResources(), locationValue.distance, Unit.MILE));
        // A negative distance means no known distance; the formatted text is still set but the view
        // is hidden.
        distance.setVisibility(locationValue.distance < 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.levelup_whitelabel_list_item_location;
    }
}
