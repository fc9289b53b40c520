package com.meldelia.levelup.loyalty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;

/**
 * A quick and dirty wrapper for rewards to provide convenience methods and pass in resources.
 */
public final class LoyaltyProgress {

    public final int[] thresholds;

    public final String currencySymbol;

    public final long spendRemaining;

    private final long potentialCredit;

    /**
     * Amounts taken from the loyalty model's monetary values, in the units those values use.
     */
    public final long shouldSpend;
    public final long willEarn;

    public final float progressPercentage;
    public final long totalVolume;

    public final float otherProgressPercentage;
    public final long otherTotalVolume;

    public final Context context;
    public final Loyalty loyalty;

    public LoyaltyProgress(@NonNull final Context context, @NonNull final Loyalty loyalty) {
        this(context, loyalty, null);
    }

    public LoyaltyProgress(@NonNull final Context context, @NonNull final Loyalty loyalty,
            @Nullable final Loyalty otherLoyalty) {
        this.context = context.getApplicationContext();
        this.loyalty = loyalty;

        // Thresholds come from an int array resource, so their order depends on that resource.
        thresholds = this.context.getResources().getIntArray(com.meldelia.levelup.ui.R.array.rewards_reward_thresholds);

        currencySymbol = this.loyalty.getPotentialCredit().getCurrencySymbol();
        spendRemaining = this.loyalty.getSpendRemaining().getAmount();
        potentialCredit = this.loyalty.getPotentialCredit().getAmount();
        shouldSpend = this.loyalty.getShouldSpend().getAmount();
        willEarn = this.loyalty.getWillEarn().getAmount();
        // The percentage is turned into a fraction; for example, 45 becomes 0.45.
        progressPercentage = this.loyalty.getProgressPercentage() / 100.0f;
        totalVolume = this.loyalty.getTotalVolume().getAmount();

        // With no second loyalty, its progress and volume are zero rather than absent.
        if (null != otherLoyalty) {
            otherProgressPercentage = otherLoyalty.getProgressPercentage() / 100.0f;
            otherTotalVolume = otherLoyalty.getTotalVolume().getAmount();
        } else {
            otherProgressPercentage = 0;
            otherTotalVolume = 0;
        }
    }

    @NonNull
    public String getFormattedPotentialCredit() {
        return MonetaryValue
                .getFormattedMoney(context, currencySymbol, potentialCredit);
    }

    /**
     * Finds and returns the index within the threshold array which is the highest threshold at or
     * below the current spend.
     *
     * @param spend the spend used to determine which threshold is the highest threshold still
     *              at or below the spend.
     * @param thresholds a list of thresholds.
     *
     * @return returns the index of the threshold the spend is currently at or above
     */
    public static int findThresholdIndex(final long spend, @NonNull final int[] thresholds) {
        // If no threshold is met, or the array is empty, the result is 0. Otherwise it is the last
        // matching index, so the thresholds must be ascending for it to be the highest one; for
        // example, spend 250 with {0, 100, 300} gives 1.
        int value = 0;

        for (int i = 0; i < thresholds.length; ++i) {
            if (spend >= thresholds[i]) {
                value = i;
            }
        }

        return value;
    }
}
