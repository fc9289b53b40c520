package com.meldelia.levelup.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionCallback;

/**
 * A simple view that we use to show users where they stand in terms of their spend for a certain
 * campaign.
 */
@Deprecated
public class LoyaltyProgressView extends LinearLayout implements RewardSelectionCallback {

    /**
     * The animation of the progress gauge that is currently running.
     */
    private AnimatorSet animatorSet;

    /**
     * Constructor to use when creating the view from code
     *
     * @param context the {@link Context} the view is running in, through which it can access the
     *            current theme, resources, etc
     */
    public LoyaltyProgressView(final Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * An {@link LoyaltyProgressView} constructor used when creating a {@link LoyaltyProgressView}
     * from XML.
     *
     * @param context the Context the view is running in, through which it can access the current
     *            theme, resources, etc
     * @param attrs the attributes of the XML tag that is inflating the view.
     */
    public LoyaltyProgressView(final Context context, final AttributeSet attrs) {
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
    @SuppressLint("NewApi")
    public LoyaltyProgressView(final Context context,
            final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * Inflate the layout.
     *
     * @param context the context.
     */
    private void inflateLayout(final Context context) {
        final LayoutInflater inflator = LayoutInflater.from(context);
        // Attaches the inflated layout directly to this view, so its children become this layout's
        // children. Orientation is set after inflating.
        inflator.inflate(R.layout.levelup_loyalty_progress_view, this, true);
        setOrientation(VERTICAL);
    }

    /**
     * Updates the header text first, then the progress texts and the gauge animation.
     */
    @Override
    public final void onRewardSelected(final LoyaltyProgress loyaltyProgress) {
        setAvailableCredit(loyaltyProgress.getFormattedPotentialCredit());
        setRewardsProgress(loyaltyProgress);
    }

    /**
     * Set the "Available discount" text in the header.
     *
     * @param availableDiscount the text to set.
     */
    private void setAvailableCredit(final String availableDiscount) {
        final TextView availableCreditTextView = (TextView) findViewById(R.id.loyalty_available_credit);
        final String text = getResources().getString(R.string.levelup_rewards_available_credit_format,
                availableDiscount);
        availableCreditTextView.setText(text);
    }

    /**
     * Set the user's progress toward the loyalty-earning reward.
     */
    private void setRewardsProgress(final LoyaltyProgress loyaltyProgress) {
        ((TextView) findViewById(R.id.loyalty_progress_current_spend))
                .setText(MonetaryValue.getFormattedMoneyNoDecimal(loyaltyProgress.context,
                        loyaltyProgress.currencySymbol,
                        loyaltyProgress.shouldSpend - loyaltyProgress.spendRemaining));

        ((TextView) findViewById(R.id.loyalty_progress_earn)).setText(getResources()
                .getString(R.string.rewards_progress_earn_format,
                        MonetaryValue.getFormattedMoneyNoDecimal(loyaltyProgress.context,
                                loyaltyProgress.currencySymbol,
                                loyaltyProgress.willEarn)));

        ((TextView) findViewById(R.id.loyalty_progress_spend_total))
                .setText(getResources()
                        .getString(R.string.rewards_progress_spend_format,
                                MonetaryValue.getFormattedMoneyNoDecimal(loyaltyProgress.context,
                                        loyaltyProgress.currencySymbol,
                                        loyaltyProgress.shouldSpend)));

        // The inflated layout must contain a ProgressGauge with this id.
        final ProgressGauge gauge = (ProgressGauge) LayoutUtil.requireView(this, R.id.loyalty_progress_gauge);

        // We save the previous progress percentage here to avoid having the animation constantly
        // fill up from the beginning. By starting at the previous progress value, it only fills
        // up to the user's new progress level.
        final float previousProgressPercentage = gauge.getProgressDecimal();

        final float progressPercentage = loyaltyProgress.progressPercentage;

        // Cancel previous animations.
        if (null != this.animatorSet) {
            // Only one animation may drive the gauge at a time. Otherwise an older set would keep
            // writing progressDecimal after the new one starts. The previous value was read before
            // cancelling, so a half-finished animation resumes from where it stopped.
            this.animatorSet.cancel();
        }

        this.animatorSet = new AnimatorSet();

        // A reset means the percentage dropped while total volume grew, so the user passed a full
        // cycle. For example, going from 0.8 to 0.1 while volume rose from 90 to 110 is a reset.
        // The gauge then fills to 1 and restarts from 0.
        final boolean progressPercentageReset = loyaltyProgress.progressPercentage < loyaltyProgress.otherProgressPercentage
                && loyaltyProgress.totalVolume > loyaltyProgress.otherTotalVolume;

        if (progressPercentageReset) {
            // The property name is resolved to setProgressDecimal on the gauge, so renaming that
            // setter stops the animation.
            final ObjectAnimator anim1 = ObjectAnimator.ofFloat(gauge,
                    "progressDecimal",
                    previousProgressPercentage,
                    1F);

            final ObjectAnimator anim2 = ObjectAnimator.ofFloat(gauge,
                    "progressDecimal",
                    0F,
                    progressPercentage);

            // before() already orders the two animations. This adds a visible pause at the full
            // gauge before it refills from 0.
            anim2.setStartDelay(getResources().getInteger(R.integer.levelup_short_animation_time));

            this.animatorSet.play(anim1).before(anim2);
        } else {
            final ObjectAnimator anim1 = ObjectAnimator.ofFloat(gauge,
                    "progressDecimal",
                    previousProgressPercentage,
                    progressPercentage);

            this.animatorSet.play(anim1);
        }

        // The set's duration is applied to every child. In the reset case the whole run therefore
        // takes two long durations plus the short delay.
        this.animatorSet.setDuration(getResources().getInteger(R.integer.levelup_long_animation_time));

        this.animatorSet.start();
    }
}
