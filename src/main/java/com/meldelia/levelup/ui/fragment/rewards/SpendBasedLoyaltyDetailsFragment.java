/*
 * Fills a card with spend-based loyalty progress. One hook shows the potential credit. The other
 * computes the progress fraction and remaining spend, animates the progress view from 0 to that
 * fraction, and sets the amount and percent labels. hasAnimated and lastProgress make the
 * animation play once per distinct progress value and only while the fragment is user-visible.
 * setUserVisibleHint plays an animation that was held back when the page becomes visible.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedLoyaltyV1;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.view.ProgressDecimalAware;

/**
 * Shows a user a card with details about their current progress towards a reward for a spend-based
 * loyalty campaign.
 */
public class SpendBasedLoyaltyDetailsFragment extends CampaignProgressFragment {

    /**
     * True once the animation for lastProgress has started; reset when a different progress
     * arrives.
     */
    private boolean hasAnimated;

    /**
     * Starts at -1 so the first load counts as a change, as long as it yields a progress other
     * than -1.
     */
    private float lastProgress = -1.0f;

    /**
     * Progress animation, built once the progress view has been found.
     */
    @Nullable
    private AnimatorSet animatorSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.levelup_rewards_spend_based_loyalty, container,
                false);
    }

    @Override
    protected final void onPotentialCreditLoaded(@NonNull final MonetaryValue potentialCredit) {
        // getView is assumed non-null here; a missing label just skips the text.
        final TextView view = getView()
                .findViewById(R.id.loyalty_available_credit);

        if (null != view) {
            final String formattedPotentialCredit =
                    potentialCredit.getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext());
            view.setText(CreditFormatter.format(requireContext(), R.string.levelup_rewards_credit_format,
                    new String[]{formattedPotentialCredit},
                    new int[] { R.style.levelup_rewards_text_appearance_available_money }));
        }
    }

    @Override
    protected final void onRawSpendBasedLoyaltyLoaded(
            @NonNull final RawSpendBasedLoyaltyV1 rawSpendBasedLoyalty) {

        // Progress fraction: the progress amount is cast to float before dividing, e.g. 2500 of
        // 10000 gives 0.25. A zero required amount gives infinity or NaN rather than an exception.
        float progress = (float) rawSpendBasedLoyalty.getProgressAmount().getAmount()
                * 1.0f / rawSpendBasedLoyalty.getRequiredSpendAmount().getAmount();

        // Remaining spend is required minus progress, e.g. 10000 - 2500 = 7500; it goes negative
        // if progress passes the goal.
        MonetaryValue remainingSpend =
                new MonetaryValue(rawSpendBasedLoyalty.getRequiredSpendAmount().getAmount()
                                  - rawSpendBasedLoyalty.getProgressAmount().getAmount());

        ProgressDecimalAware progressView = (ProgressDecimalAware) LayoutUtil.findView(getView(),
                          R.id.levelup_rewards_progress);

        if (null != progressView) {

            // A new value re-arms the animation, while a repeat of the same value keeps it from
            // replaying. NaN never equals itself, so it re-arms on every load.
            if (progress != lastProgress) {
                hasAnimated = false;
                lastProgress = progress;
            }

            // A fresh set on each load replaces the one setUserVisibleHint would otherwise start.
            animatorSet = new AnimatorSet();

            // ObjectAnimator drives the view's progressDecimal setter, always starting from 0
            // rather than from the previous value.
            animatorSet.play(ObjectAnimator.ofFloat(progressView, "progressDecimal", 0.0f,
                    progress));

            animatorSet.setDuration(
                    getResources().getInteger(R.integer.levelup_long_animation_time));

            // While hidden, the start is left to setUserVisibleHint.
            if (getUserVisibleHint() && !hasAnimated) {
                animatorSet.start();
                hasAnimated = true;
            }

        }

        MonetaryValue progressAmount = rawSpendBasedLoyalty.getProgressAmount();

        final TextView progressTextView = getView().findViewById(
                R.id.levelup_rewards_progress_amount_towards_current_goal);

        if (progressTextView != null) {
            progressTextView.setText(progressAmount.getFormattedCentStrippedAmountWithCurrencySymbol(
                    requireContext()));
        }

        TextView percentTextView = getView().findViewById(
                R.id.levelup_rewards_progress_percent_towards_current_goal);
        if (percentTextView != null) {
            // Truncates toward zero, e.g. 0.256 shows 25 and 0.999 shows 99.
            int percent = (int) (progress * 100.0f);
            percentTextView.setText(getResources().getString(
                    R.string.rewards_percent_format, percent));
        }

        MonetaryValue requiredSpendAmount = rawSpendBasedLoyalty.getRequiredSpendAmount();
        MonetaryValue earnAmount = rawSpendBasedLoyalty.getEarnAmount();


        TextView requiredAmountTextView = getView()
                .findViewById(R.id.levelup_rewards_must_spend);

        // The must-spend, will-earn and remaining labels below each fill one formatted amount into
        // their string and style it with the money text appearance.
        if (requiredAmountTextView != null) {
            final String formattedRequiredAmount =
                    requiredSpendAmount.getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext());
            requiredAmountTextView.setText(
                    CreditFormatter.format(requireContext(), R.string.rewards_progress_spend,
                            new String[]{formattedRequiredAmount},
                            new int[] { R.style.levelup_rewards_text_appearance_money }));
        }

        TextView earnAmountTextView = getView()
                .findViewById(R.id.levelup_rewards_will_earn);
        if (earnAmountTextView != null) {
            final String formattedEarnAmount =
                    earnAmount.getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext());
            earnAmountTextView.setText(
                    CreditFormatter.format(requireContext(), R.string.rewards_progress_earn,
                            new String[]{formattedEarnAmount},
                            new int[] { R.style.levelup_rewards_text_appearance_money }));
        }

        TextView remainingSpendTextView = getView()
                .findViewById(R.id.levelup_rewards_remaining_spend_amount);
        if (remainingSpendTextView != null) {
            final String formattedRemainingSpend =
                    remainingSpend.getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext());
            remainingSpendTextView.setText(CreditFormatter.format(requireContext(),
                    R.string.levelup_rewards_remaining_spend,
                    new String[]{formattedRemainingSpend},
                    new int[] { R.style.levelup_rewards_text_appearance_money }));
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Starts an animation deferred while hidden; lastProgress was recorded at load, so the next
        // load with that value does not animate again.
        if (isVisibleToUser && animatorSet != null && !hasAnimated) {
            animatorSet.start();
            hasAnimated = true;
        }
    }
}
