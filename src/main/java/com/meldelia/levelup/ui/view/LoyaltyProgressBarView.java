/*
 * Inflates a fixed layout and, when a reward is selected, fills its progress bar and three text
 * views from the Loyalty inside the given LoyaltyProgress. Nothing is cached: each call looks up
 * the child views by id, so the layout must contain all four ids.
 */
package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionCallback;
import com.meldelia.levelup.ui.text.TextFormatter;

/**
 * Displays loyalty progress as a progress bar together with the spend amount, savings, visits
 * and the amount remaining until the next unlock.
 */
@Deprecated
public final class LoyaltyProgressBarView extends LinearLayout implements RewardSelectionCallback {
    public LoyaltyProgressBarView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoyaltyProgressBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoyaltyProgressBarView(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout into this view and lays out the children vertically.
     *
     * @param context the {@code Context} to initialize with.
     */
    private void init(Context context) {
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(context)
                .inflate(R.layout.levelup_loyalty_progress_bar_view, this, true);
        this.setOrientation(VERTICAL);
    }

    /**
     * The order count is used twice, once as the plural quantity that picks the format variant and
     * once as a format argument after the formatted savings. fromHtml turns markup in the
     * formatted strings into styled text, and the remaining amount and the amount to be earned
     * fill the unlock format in that order.
     */
    @Override
    public final void onRewardSelected(final LoyaltyProgress progress) {
        final Context context = getContext();
        final Loyalty loyalty = progress.loyalty;
        final ProgressBar bar = (ProgressBar) findViewById(R.id.levelup_loyalty_progress_bar_view_progress);
        // A maximum of 100 lets the percentage pass straight through; for example, 40 fills four
        // tenths of the bar.
        bar.setMax(100);

        bar.setProgress(loyalty.getProgressPercentage());

        ((TextView) findViewById(R.id.levelup_loyalty_progress_bar_view_spend_amount))
                .setText(loyalty.getShouldSpend().getFormattedCentStrippedAmountWithCurrencySymbol(context));

        ((TextView) findViewById(R.id.levelup_loyalty_progress_bar_view_savings_and_visits))
                .setText(TextFormatter.fromHtml(getResources().getQuantityString(
                        R.plurals.levelup_loyalty_progress_bar_view_savings_and_visits_format,
                        loyalty.getOrdersCount(),
                        loyalty.getSavings()
                                .getFormattedAmountWithCurrencySymbol(context),
                        loyalty.getOrdersCount())));

        ((TextView) findViewById(R.id.levelup_loyalty_progress_bar_view_remaining_until_unlock))
                .setText(TextFormatter.fromHtml(getResources().getString(
                        R.string.levelup_loyalty_progress_bar_view_remaining_until_unlock_format,
                        loyalty.getSpendRemaining()
                                .getFormattedAmountWithCurrencySymbol(context),
                        loyalty.getWillEarn()
                                .getFormattedAmountWithCurrencySymbol(context))));
    }
}
