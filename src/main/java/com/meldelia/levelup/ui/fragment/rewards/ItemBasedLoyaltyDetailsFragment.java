/*
 * Shows an item-based loyalty campaign's progress as a stamp image plus an earn-free message.
 * onViewCreated caches the progress ImageView and resolves a drawable array into resource ids.
 * onItemBasedLoyaltyLoaded, invoked by the CampaignProgressFragment base, then picks the image by
 * progress count and formats the message. In the layout editor a single placeholder frame replaces
 * the resource array.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.ItemBasedLoyaltyV1;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Fragment that displays the progress of an item-based loyalty campaign.
 */
public class ItemBasedLoyaltyDetailsFragment
        extends CampaignProgressFragment {

    private ImageView mProgressImage;

    /**
     * Resource ids of the progress frames, indexed by progress item count. They are filled in
     * onViewCreated, which must run before onItemBasedLoyaltyLoaded.
     */
    private int[] mProgressImageIds;

    /**
     * Create a new, empty {@link ItemBasedLoyaltyDetailsFragment}.
     */
    public ItemBasedLoyaltyDetailsFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_rewards_item_based_loyalty,
                container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressImage = (ImageView) LayoutUtil.findView(view, R.id.levelup_rewards_progress_image);

        if (view.isInEditMode()) {
            mProgressImageIds = new int[] {
                    R.drawable.levelup_rewards_progress_image_0,
            };
        } else {

            final TypedArray progressImageIds = getResources().obtainTypedArray(
                    R.array.levelup_item_based_loyalty_progress_level_drawables);

            try {
                mProgressImageIds = new int[progressImageIds.length()];

                for (int i = 0; i < mProgressImageIds.length; i++) {
                    // An entry that is not a resource falls back to the first progress frame.
                    mProgressImageIds[i] = progressImageIds.getResourceId(i,
                            R.drawable.levelup_rewards_progress_image_0);
                }

            } finally {
                // Recycling in finally returns the TypedArray even if a lookup throws.
                progressImageIds.recycle();
            }
        }
    }

    @Override
    protected final void onItemBasedLoyaltyLoaded(final ItemBasedLoyaltyV1 loyalty) {
        // The progress count indexes straight into the drawable array, which holds a frame for
        // each count the server sends: 0 to the campaign's required item count less one.
        final int numProgressItems = (int) (long) loyalty.getProgressItemCount();

        // Clearing first drops the old bitmap from the view before the new one is decoded.
        mProgressImage.setImageBitmap(null);

        mProgressImage.setImageBitmap(BitmapFactory
                .decodeResource(getResources(), mProgressImageIds[numProgressItems]));

        final int requiredItemCount = loyalty.getRequiredItemCount();

        // For example, a required count of 9 yields the text 10 followed by CreditFormatter's
        // ordinal suffix for 10.
        final String pluralizedStampCount =
                Integer.toString(requiredItemCount + 1) + CreditFormatter.getOrdinalSuffix(requiredItemCount + 1);

        final String message = FormatUtils.format(getString(
                R.string.levelup_rewards_item_earn_free), pluralizedStampCount,
                loyalty.getRequiredItemSingular());

        final TextView earnFreeText = (TextView) LayoutUtil.findView(getView(),
                R.id.levelup_rewards_item_earn_free);

        earnFreeText.setText(message);
    }

    /**
     * Potential credit has no place in this layout, so nothing is updated.
     */
    @Override
    protected final void onPotentialCreditLoaded(final MonetaryValue creditAmount) {
        /* no-op. */
    }
}
