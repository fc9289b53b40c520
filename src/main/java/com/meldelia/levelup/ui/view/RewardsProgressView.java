package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionCallback;

/**
 * A view that we use to show user progress within the rewards program.
 */
@Deprecated
public final class RewardsProgressView extends LinearLayout implements RewardSelectionCallback {

    /**
     * Constructor to use when creating the view from code
     *
     * @param context the {@link Context} the view is running in, through which it can access the
     *            current theme, resources, etc
     */
    public RewardsProgressView(final Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * An {@link RewardsProgressView} constructor used when creating a {@link RewardsProgressView}
     * from XML.
     *
     * @param context the Context the view is running in, through which it can access the current
     *            theme, resources, etc
     * @param attrs the attributes of the XML tag that is inflating the view.
     */
    public RewardsProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    /**
     * An optional style override that allows you to define new constructors while passing in a
     * default base style
     *
     * @param context the {@link Context} the view is running in, through which it can access the
     *            current theme, resources, etc
     * @param attrs the attributes of the XML tag that is inflating the view
     * @param defStyle an attribute in the current theme that contains a reference to a style
     *            resource that supplies default values for the view. Can be 0 to not look for
     *            defaults
     */
    public RewardsProgressView(final Context context,
            final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * Inflate the layout for this view.
     *
     * @param context Context.
     */
    private void inflateLayout(final Context context) {
        final LayoutInflater inflator = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, then stacks its children vertically.
        inflator.inflate(R.layout.levelup_rewards_progress_view, this, true);
        setOrientation(VERTICAL);
    }

    @Override
    public final void onRewardSelected(final LoyaltyProgress loyaltyProgress) {
        setRewardsLevelProgress(loyaltyProgress);
    }

    /**
     * Set the user's current spend into this level, and how much they need to spend to get into the
     * next level.
     */
    private void setRewardsLevelProgress(final LoyaltyProgress loyaltyProgress) {
        final TextView nextLevelProgressTextView = (TextView) findViewById(R.id.rewards_next_level_text);
        final TextView currentStatusHeader = (TextView) findViewById(R.id.rewards_current_status_header);

        // Strings and arrays below are read through the progress object's context, not the view's.
        final Context context = loyaltyProgress.context;
        final String[] rewardsStatusTitles = context.getResources()
                .getStringArray(R.array.rewards_current_status_titles);

        // The titles array needs an entry for every index findThresholdIndex can return, or this
        // throws ArrayIndexOutOfBoundsException.
        final int whichStatusThresholdIndex = LoyaltyProgress
                .findThresholdIndex(loyaltyProgress.totalVolume, loyaltyProgress.thresholds);

        currentStatusHeader.setText(rewardsStatusTitles[whichStatusThresholdIndex]);

        final TextView statusOneTitle = (TextView) findViewById(R.id.rewards_info_title_level_1_text);
        // setText with an int loads that string resource.
        statusOneTitle.setText(R.string.rewards_info_title_level_1);
        final TextView statusOneSubtitle = (TextView) findViewById(R.id.rewards_info_subtitle_level_1_text);
        statusOneSubtitle.setText(R.string.rewards_info_subtitle_level_1);
        final TextView statusOneDescription = (TextView) findViewById(R.id.rewards_info_description_level_1_text);
        statusOneDescription.setText(R.string.rewards_info_description_level_1);

        final TextView statusTwoTitle = (TextView) findViewById(R.id.rewards_info_title_level_2_text);
        statusTwoTitle.setText(R.string.rewards_info_title_level_2);
        final TextView statusTwoSubtitle = (TextView) findViewById(R.id.rewards_info_subtitle_level_2_text);
        statusTwoSubtitle.setText(R.string.rewards_info_subtitle_level_2);
        final TextView statusTwoDescription = (TextView) findViewById(R.id.rewards_info_description_level_2_text);
        statusTwoDescription.setText(R.string.rewards_info_description_level_2);

        final TextView statusThreeTitle = (TextView) findViewById(R.id.rewards_info_title_level_3_text);
        statusThreeTitle.setText(R.string.rewards_info_title_level_3);
        final TextView statusThreeSubtitle = (TextView) findViewById(R.id.rewards_info_subtitle_level_3_text);
        statusThreeSubtitle.setText(R.string.rewards_info_subtitle_level_3);
        final TextView statusThreeDescription = (TextView) findViewById(R.id.rewards_info_description_level_3_text);
        statusThreeDescription.setText(R.string.rewards_info_description_level_3);

        final String nextLevelProgressString;

        // thresholds must be non-empty. Its last entry marks the maximum level, and reaching it
        // shows the max-level text instead of a remaining amount.
        if (loyaltyProgress.totalVolume >= loyaltyProgress.thresholds[loyaltyProgress.thresholds.length - 1]) {
            /* If the user is at the maximum level, show the max status. */
            nextLevelProgressString = loyaltyProgress.context
                    .getString(R.string.levelup_rewards_max_level_text);
        } else {
            /* Calculate how far the user is from the next threshold and inflate a string. */
            final int currentThresholdIndex = LoyaltyProgress
                    .findThresholdIndex(loyaltyProgress.totalVolume, loyaltyProgress.thresholds);

            // The remaining amount is the next threshold minus the volume. The index is capped at
            // the last threshold and the result floored at 0. For example, if findThresholdIndex
            // returns 1 for volume 120 with thresholds {0, 100, 250}, this shows 130.
            final String nextLevelProgressFormatted = MonetaryValue.getFormattedMoneyNoDecimal(
                    loyaltyProgress.context,
                    loyaltyProgress.currencySymbol,
                    Math.max(0L, loyaltyProgress.thresholds[Math.min(LoyaltyProgress
                            .findThresholdIndex(loyaltyProgress.totalVolume,
                                    loyaltyProgress.thresholds) + 1,
                            loyaltyProgress.thresholds.length - 1)] - loyaltyProgress.totalVolume));

            // Uses the uncapped next index. The names array needs an entry at
            // currentThresholdIndex + 1 for every level below the maximum.
            final String nextLevelName = loyaltyProgress.context.getResources()
                    .getStringArray(R.array.rewards_status_names)[currentThresholdIndex + 1];

            nextLevelProgressString = loyaltyProgress.context
                    .getString(R.string.rewards_progress_indicator_text_format,
                            nextLevelProgressFormatted, nextLevelName);
        }

        nextLevelProgressTextView.setText(nextLevelProgressString);
    }
}
