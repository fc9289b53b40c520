/*
 * A deprecated navigation item that opens the gift card order activity when its content view is
 * tapped. The click listener is attached as soon as the view is created, while the content stays
 * hidden until an AppConstantsCallback loader, started in every onStart, delivers the display
 * merchant ID and reveals it.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

/**
 * The navigation list fragment that allows a user to place a gift card order.
 */
@Deprecated
public class NavigationListGiftCardOrderFragment extends AbstractContentFragment {

    /**
     * ID to init for our loader.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Cache the merchant ID.
     */
    private long merchantId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_navigation_gift_card_order, container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShown(false);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = ActivityIntents.createIntentFromResource(
                        requireContext(),
                        R.string.levelup_activity_gift_card_order);

                startActivity(intent);
            }
        };

        // requireView needs the layout to contain the content ID.
        final View view1 = LayoutUtil.requireView(view, R.id.levelup_fragment_content);

        view1.setOnClickListener(clickListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on each start; initLoader then reuses the existing loader, so the cached merchant
        // ID is redelivered rather than looked up again.
        AppConstantsCallback appConstantsCallbacks = new AppConstantsCallback(requireContext()) {
            @Override
            public final void onDisplayMerchantId(final int displayMerchantId) {
                // The int merchant ID is widened into the long field.
                merchantId = displayMerchantId;
                setContentShown(true);
            }
        };

        getLoaderManager().initLoader(loaderId, null, appConstantsCallbacks);
    }
}
