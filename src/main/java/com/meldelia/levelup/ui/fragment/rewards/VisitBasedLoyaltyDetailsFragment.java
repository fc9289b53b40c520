package com.meldelia.levelup.ui.fragment.rewards;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedLoyaltyV1;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CreditFormatter;

/**
 * Displays details about the loyalty program for visit-based loyalty rewards.
 */
public class VisitBasedLoyaltyDetailsFragment extends CampaignProgressFragment {
    /**
     * {@link ImageView} used to display the progress image.
     */
    private ImageView mProgressImageView;

    /**
     * {@link Bitmap} used to fill {@link #mProgressImageView}.
     */
    private Bitmap mProgressBitmap;

    /**
     * {@link Array} of {@link R.drawable} resource IDs used to represent the progress the user has
     * made to unlocking their reward.
     */
    private int[] mProgressImageResIds;

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the fragment manager attaches it to the
        // container.
        final View view = inflater.inflate(R.layout.levelup_rewards_visit_based_loyalty, container,
                false);

        mProgressImageView = (ImageView) view
                .findViewById(R.id.levelup_rewards_progress_image);

        // Layout previews cannot resolve the drawable array, so only one image is used there.
        if (view.isInEditMode()) {
            /*
             * In edit mode, only the first progress image is used.
             */
            mProgressImageResIds = new int[] {
                R.drawable.levelup_rewards_progress_image_0
            };
        } else {
            final TypedArray progressLevelDrawables =
                    getResources().obtainTypedArray(
                            R.array.levelup_visit_based_loyalty_progress_level_drawables);

            /*
             * Convert the typed array into a basic array of resource IDs.
             */
            mProgressImageResIds = new int[progressLevelDrawables.length()];

            // Any entry that is not a resource falls back to the first progress image.
            for (int i = 0; i < mProgressImageResIds.length; i++) {
                mProgressImageResIds[i] = progressLevelDrawables.getResourceId(i,
                        R.drawable.levelup_rewards_progress_image_0);
            }

            // A TypedArray must be recycled after use, and the IDs are copied out beforehand
            // because it cannot be read afterwards.
            progressLevelDrawables.recycle();
        }
        return view;
    }

    @Override
    protected final void onPotentialCreditLoaded(@NonNull final MonetaryValue potentialCredit) {
        final TextView availableCredit = (TextView) getView()
                .findViewById(R.id.loyalty_available_credit);
        // The layout may leave out the credit label, in which case nothing is shown.
        if (null != availableCredit) {
            final String formatted =
                    potentialCredit.getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext());

            final CharSequence text = CreditFormatter.format(requireContext(),
                    R.string.levelup_rewards_credit_format, new String[] {formatted},
                    new int[] {R.style.levelup_rewards_text_appearance_money});

            availableCredit.setText(text);
        }
    }

    /**
     * Picks the progress image for the visit count and fills in the remaining-steps,
     * required-visits and earn-amount labels.
     */
    @Override
    protected final void onRawVisitBasedLoyaltyLoaded(
            @NonNull final RawVisitBasedLoyaltyV1 rawVisitBasedLoyalty) {
        /**
         * Ensure that our image index is >= 0 and less than the length of the drawables array.
         * This prevents invalid array lookups.
         */
        final int bitmapArrayIndex = Math.min(
                Math.max(0, (int) rawVisitBasedLoyalty.getProgressVisitCount()),
                mProgressImageResIds.length - 1);

        // The index is clamped to the array bounds, so with five images a count of 7 shows image 4
        // and a negative count shows image 0. An empty array would give an index of -1 and fail
        // here.
        final int bitmapResInt = mProgressImageResIds[bitmapArrayIndex];

        // The view is detached from the old bitmap before it is recycled, so it never draws a
        // recycled bitmap.
        if (null != mProgressImageView) {
            mProgressImageView.setImageBitmap(null);
        }

        if (null != mProgressBitmap) {
            mProgressBitmap.recycle();
        }

        mProgressBitmap = null;

        mProgressBitmap = BitmapFactory.decodeResource(getResources(), bitmapResInt);
        mProgressImageView.setImageBitmap(mProgressBitmap);

        // This is clamped at zero, so a count above the requirement gives 0, for example 10
        // required and 12 made gives 0.
        final long remainingSteps = Math.max(0L, rawVisitBasedLoyalty.getRequiredVisitCount()
                - rawVisitBasedLoyalty.getProgressVisitCount());

        ((TextView) getView().findViewById(R.id.levelup_rewards_remaining_steps))
                .setText(getString(R.string.levelup_rewards_remaining_steps,
                        remainingSteps));

        ((TextView) getView().findViewById(R.id.levelup_rewards_progress_visit))
                .setText(getString(R.string.rewards_progress_visit_format,
                        rawVisitBasedLoyalty.getRequiredVisitCount()));

        final String formattedEarnAmount =
                rawVisitBasedLoyalty.getEarnAmount()
                        .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext());

        ((TextView) getView().findViewById(R.id.levelup_rewards_progress_earn))
                .setText(getString(R.string.rewards_progress_earn_format,
                        formattedEarnAmount));
    }
}
