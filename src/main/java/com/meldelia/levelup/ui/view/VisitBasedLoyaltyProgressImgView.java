package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.loyalty.CampaignSteps;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class VisitBasedLoyaltyProgressImgView extends LinearLayout implements RewardSelectionListener {
    private ImageView progressImage;
    private Bitmap progressBitmap;
    private int progressResId;

    private int[] levelDrawableIds;

    /**
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     * @param defStyleAttr {@inheritDoc}
     */
    public VisitBasedLoyaltyProgressImgView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     */
    public VisitBasedLoyaltyProgressImgView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * @param context {@inheritDoc}
     */
    public VisitBasedLoyaltyProgressImgView(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called in each constructor, this initializes the view and its properties.
     * 
     * @param context The context to initialize the view in.
     */
    private void initView(final Context context) {
        // Initialize loyalty progress
        LayoutInflater.from(context).inflate(R.layout.levelup_visit_based_loyalty_progress_img_view, this, true);

        progressImage = (ImageView) findViewById(R.id.levelup_rewards_progress_image);

        if (isInEditMode()) {
            // Layout previews cannot load typed arrays reliably, so a single image is used there.
            levelDrawableIds = new int[] { R.drawable.levelup_rewards_progress_image_0 };
        } else {
            final TypedArray arr =
                    getResources().obtainTypedArray(R.array.levelup_visit_based_loyalty_progress_level_drawables);
            levelDrawableIds = new int[arr.length()];
            for (int i = 0; i < levelDrawableIds.length; i++) {
                // Any entry that is not a resource falls back to image 0.
                levelDrawableIds[i] = arr.getResourceId(i, R.drawable.levelup_rewards_progress_image_0);
            }
            // TypedArrays are shared and must be recycled after use.
            arr.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (progressBitmap == null && progressResId != 0) {
            setImage(progressResId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Free the decoded bitmap once this view is no longer displayed.
        super.onDetachedFromWindow();
        recycleBitmap();
    }

    @Override
    public final void onRewardChosen(final CampaignSteps campaignSteps) {
        setProgress(campaignSteps);
        setRemainingVisitsText(campaignSteps);
        setCurrentStepDescription(campaignSteps);
    }

    @Override
    public final void onRewardSelected(final LoyaltyProgress loyaltyProgress) {
        setAvailableCredit(loyaltyProgress.getFormattedPotentialCredit());
    }

    /**
     * Sets the progress of the current campaign for the loyalty indicator.
     *
     * @param state the user's current campaign state
     */
    private void setProgress(final CampaignSteps state) {
        // Example: 0.5 complete with 8 images picks index 4. A value of exactly 1.0 gives index 8,
        // which is clamped to the last image.
        final int resourceIndex = Math.min((int) (state.currentCyclePercentComplete * levelDrawableIds.length),
                levelDrawableIds.length - 1);
        setImage(levelDrawableIds[resourceIndex]);
    }

    private void setRemainingVisitsText(final CampaignSteps state) {
        final TextView stepsLabel = (TextView) findViewById(R.id.levelup_rewards_remaining_steps);
        final int visitsRemaining = state.userState.getNumVisitsFromNextReward();

        stepsLabel.setText(getResources().getString(
                R.string.levelup_rewards_remaining_steps,
                Integer.valueOf(visitsRemaining)));
    }

    private void setCurrentStepDescription(final CampaignSteps state) {
        final TextView stepDescriptionView =
                (TextView) findViewById(R.id.levelup_rewards_step_description);

        final JSONArray steps = state.steps;
        final int nextRewardStep = state.userState.getVisitNumberOfNextReward();

        // we want to find the reward that corresponds to the next step
        int nextRewardStepIndex = 0;
        // If no step matches the next reward's visit number, index 0 is used.
        for (int i = 0, len = steps.length(); i < len; i++) {
            final JSONObject currentStep = state.getCampaignStep(i);
            final int currentStepVisit = currentStep.optInt("visit_number");

            if (currentStepVisit == nextRewardStep) {
                nextRewardStepIndex = i;
                break;
            }
        }
        // Returns null when steps is empty, and an empty description is shown then.
        final JSONObject nextRewardStepJson = steps.optJSONObject(nextRewardStepIndex);
        final String description =
                nextRewardStepJson != null ? nextRewardStepJson.optString("reward_description") : "";

        stepDescriptionView.setText(description);
    }

    private void setAvailableCredit(final String potentialCredit) {
        final TextView rewardsCredit = (TextView) findViewById(R.id.levelup_rewards_available_credit);
        rewardsCredit.setText(getResources().getString(
                R.string.levelup_rewards_available_credit_format,
                potentialCredit));
    }

    /**
     * Helper function to destroy our current bitmap, if any.
     */
    private void recycleBitmap() {
        if (progressImage != null) {
            // The image view drops the bitmap before it is recycled, so it is never drawn while
            // recycled.
            progressImage.setImageBitmap(null);
        }

        if (progressBitmap != null) {
            progressBitmap.recycle();
        }
        progressBitmap = null;
    }

    /**
     * Replaces the current bitmap with one decoded from the given drawable resource.
     * 
     * @param resId A drawable resource to show in the progress image.
     */
    private void setImage(final int resId) {
        // Free the previous bitmap before decoding the new one.
        recycleBitmap();
        // Decoded fresh on each progress change; recycleBitmap frees the old one first.
        progressResId = resId;
        progressBitmap = BitmapFactory.decodeResource(getResources(), resId);
        progressImage.setImageBitmap(progressBitmap);
    }

}
