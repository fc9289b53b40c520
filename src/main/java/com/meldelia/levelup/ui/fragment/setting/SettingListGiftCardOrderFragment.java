/*
 * Shows a gift card order entry that stays hidden until the app constants have loaded, then opens
 * the gift card order activity when tapped. onViewCreated hides the content and wires the click
 * listener, and onStart starts or reconnects the app constants loader, whose onConstantsLoaded
 * callback reveals the content. setContentShown comes from AbstractContentFragment.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * A fragment which launches the Gift Card Order Activity.
 */
@Deprecated
public final class SettingListGiftCardOrderFragment
        extends AbstractContentFragment {

    /**
     * The loader id of the app constants loader.
     */
    private static final int loaderId = IdGenerator.nextId();

    private long balance;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_fragment_setting_gift_card_order, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Content stays hidden until the app constants load in onStart, then onConstantsLoaded
        // reveals it.
        setContentShown(false);

        // The listener is attached to the gift card order view found below, not to the fragment's
        // root view.
        final OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent i = ActivityIntents.createIntentFromResource(
                         requireContext(), R.string.levelup_activity_gift_card_order);
                startActivity(i);
            }
        };

        // The id is looked up in the layout inflated by onCreateView.
        LayoutUtil.requireView(view, R.id.levelup_navigation_gift_card_order)
                .setOnClickListener(onClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // initLoader reuses an existing loader with this id rather than starting a new load, so
        // calling it on each onStart only attaches the new callback; if that loader already has
        // data, the callback gets it again, which shows the content after the view is recreated.
        // loaderId is static, so every instance uses the same id.
        getLoaderManager().initLoader(
                loaderId, null, new AppConstantsCallback(requireContext()) {

                    @Override
                    public void onConstantsLoaded(final AppConstants appConstants) {
                        // This is the only place the content is shown; if the constants never
                        // load, the entry stays hidden.
                        setContentShown(true);
                    }

                    @Override
                    public void onDisplayMerchantId(final int requestId) {
                        balance = requestId;
                    }

                });
    }
}
