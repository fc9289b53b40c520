/*
 * Narrows the locations handed to onLocationsUpdated down to one merchant, and switches between
 * the location list and a "no orders" panel. setMerchantId stores the merchant, hides the content
 * and restarts the loader. onLocationsUpdated then drops every location from other merchants,
 * shows the list panel and passes the filtered list to the superclass. merchantId, where -1 means
 * none, is saved in the instance state and read back in onViewCreated to pick the panel. Tapping a
 * row opens the full details screen for that location, and the "no orders" button finishes the
 * host activity.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Cafeteria mode list of the locations that belong to a single merchant.
 */
public class CafeteriaModeLocationsListFragment extends LevelUpLocationsListFragment {
    /**
     * Used for {@link #onSaveInstanceState(android.os.Bundle)}.
     */
    private static final String merchantIdKey =
            ExtraKeys.argumentKey(CafeteriaModeLocationsListFragment.class, "mMerchantId");

    /**
     * The merchant ID to display locations for, or {@code -1} if no merchant is selected.
     */
    private long merchantId = -1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.levelup_fragment_cafeteria_mode_locations_list, container,
                false);
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The app name is put into the format string, so the message names the host app.
        final String text = getString(
                R.string.levelup_cafeteria_mode_locations_list_no_order_text_format,
                getString(R.string.app_name));
        final TextView noOrdersText = LayoutUtil
                .findView(view, R.id.levelup_locations_list_no_order_text);
        noOrdersText.setText(text);

        final Button noOrdersButton =
                LayoutUtil.findView(view, R.id.levelup_locations_list_no_order_button);

        noOrdersButton.setText(getString(
                R.string.levelup_cafeteria_mode_no_order_button_text,
                getString(R.string.app_name)));

        noOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Finishing the host activity closes the whole screen rather than just this
                // fragment.
                requireActivity().finish();
            }
        });

        final ListView list = LayoutUtil.findView(view, android.R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View viewArg,
                    final int position, final long id) {
                // The row is read back from the list through getView(). The adapter must hold
                // LocationValue items, or the cast throws ClassCastException.
                final ListView list = LayoutUtil.findView(getView(), android.R.id.list);
                final LocationValue location = (LocationValue) list.getItemAtPosition(position);

                // A null item at the tapped position opens nothing.
                if (null != location) {
                    final Intent i = ActivityIntents
                            .createIntentFromResource(requireContext(), R.string.levelup_activity_location_full_details);

                    // Only the wrapped location, not the LocationValue itself, goes into the
                    // intent.
                    LocationFullDetailsActivity.putLocationExtra(i, location.location);

                    startActivity(i);
                }
            }
        });

        // On first creation no merchant is known yet, so both panels keep the visibility the
        // layout declares until setMerchantId is called.
        if (null != savedInstanceState) {
            // A missing key reads as -1, the same as "no merchant".
            merchantId = savedInstanceState.getLong(merchantIdKey, -1);
            if (-1 != merchantId) {
                showOrders();
            } else {
                showNoOrders();
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // -1 is saved as well, so a recreated fragment shows the "no orders" panel again.
        outState.putLong(merchantIdKey, merchantId);
    }

    /**
     * Show the "no orders" view.
     */
    private void showNoOrders() {
        // showNoOrders and showOrders each make exactly one of the two panels visible. Both call
        // getView(), so they are only valid once the view exists.
        setContentShown(true);
        LayoutUtil.findView(getView(),
                R.id.levelup_cafeteria_mode_locations_list_no_orders).setVisibility(
                View.VISIBLE);
        LayoutUtil.findView(getView(), R.id.levelup_cafeteria_mode_locations_list_view)
                .setVisibility(View.GONE);
    }

    /**
     * Show the orders view.
     */
    private void showOrders() {
        setContentShown(true);
        LayoutUtil.findView(getView(),
                R.id.levelup_cafeteria_mode_locations_list_no_orders).setVisibility(
                View.GONE);
        LayoutUtil.findView(getView(), R.id.levelup_cafeteria_mode_locations_list_view)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Kept empty and final; the list fragment's setLoadingVisible is final, so this changes nothing.
     */
    public final void setFooterVisible(final boolean ignored) {
    }

    @Override
    public final void onLocationsUpdated(final List<LocationValue> locations) {
        /*
         * Only the selected merchant's locations are shown; nothing is shown while no merchant is
         * selected.
         */
        if (-1 == merchantId) {
            return;
        }

        final List<LocationValue> locationsFiltered = new ArrayList<>();

        // Keeps only the locations whose merchant ID matches. For example, with merchantId 7 and
        // locations at merchants 7, 3 and 7, two entries remain.
        for (final LocationValue value : locations) {
            if (value.location.getMerchantId() == merchantId) {
                locationsFiltered.add(value);
            }
        }

        // The list panel is shown even when no location matches, so an empty result still shows
        // the list and not the "no orders" panel.
        showOrders();

        super.onLocationsUpdated(locationsFiltered);
    }

    /**
     * Sets the merchant.
     */
    public final void setMerchantId(final Long merchantId) {
        // A null merchant clears the selection without reloading. Later updates are then dropped
        // by the early return in onLocationsUpdated.
        if (null == merchantId) {
            this.merchantId = -1;
            showNoOrders();
        } else {
            this.merchantId = merchantId;
            // The content stays hidden until showOrders or showNoOrders marks it shown again.
            setContentShown(false);
            restartLoader();
        }
    }
}
