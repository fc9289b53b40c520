/*
 * Shows or hides a loyalty section inflated into this LinearLayout, based on whether the given
 * Loyalty has loyalty enabled. When it is enabled, a LoyaltyProgress built from that Loyalty is
 * passed to a child view that takes reward selections.
 */
package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionCallback;

/**
 * This view displays the loyalty header and rewards progress.
 */
public class LoyaltySectionView extends LinearLayout {

    public LoyaltySectionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.levelup_merge_loyalty_section, this, true);
    }

    public void setLoyaltyData(final Loyalty loyalty) {
        final int visibility;
        if (loyalty.isLoyaltyEnabled()) {
            // The child with this id must implement RewardSelectionCallback, or the cast throws. A
            // missing child gives null, which fails on the next line.
            final RewardSelectionCallback mSelectionCallback = (RewardSelectionCallback) findViewById(R.id.levelup_loyalty_view_progress_bar);
            mSelectionCallback.onRewardSelected(new LoyaltyProgress(getContext(), loyalty));
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        setVisibility(visibility);
    }
}
