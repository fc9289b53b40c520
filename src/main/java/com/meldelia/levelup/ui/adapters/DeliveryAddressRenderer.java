/*
 * Fills a two-line address list item from a UserAddress. The first line is built from the street
 * and extended address, and the second from the locality, region and postal code, each through a
 * format string resource. The item layout comes from getLayoutId.
 */
package com.meldelia.levelup.ui.adapters;

import android.content.res.Resources;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * {@link com.meldelia.levelup.ui.adapters.ParcelableListAdapter} subclass for
 * rendering {@link com.meldelia.levelup.core.model.UserAddress UserAddress } objects into a view.
 */
public final class DeliveryAddressRenderer extends ParcelableListAdapter {
    /**
     * @see ParcelableListAdapter#bindView(android.view.View, android.os.Parcelable)
     */
    @Override
    protected void bindView(final View view, final Parcelable parcelable) {
        // The cast assumes this renderer is only given UserAddress objects.
        final UserAddress userAddr = (UserAddress) parcelable;
        // A null entry leaves the views untouched, keeping whatever text they held before.
        if (userAddr != null) {
            final Resources res = view.getResources();
            final TextView address1 = (TextView) LayoutUtil.requireView(
                    view, android.R.id.text1);
            address1.setText(res.getString(
                    R.string.levelup_delivery_address_picker_address1_format,
                    userAddr.getStreetAddress(), userAddr.getExtendedAddress()));
            final TextView address2 = (TextView) LayoutUtil.requireView(
                    view, android.R.id.text2);
            address2.setText(res.getString(
                    R.string.levelup_delivery_address_picker_address2_format,
                    userAddr.getLocality(), userAddr.getRegion(),
                    userAddr.getPostalCode()));
        }
    }

    /**
     * @see ParcelableListAdapter#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        // The layout must contain the standard android text1 and text2 views, because bindView
        // requires both.
        return R.layout.levelup_order_ahead_list_item_delivery_address;
    }
}
