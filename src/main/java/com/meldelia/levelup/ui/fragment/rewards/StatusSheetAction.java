/*
 * Runs on the main thread once both campaign streams have emitted. It refreshes the progress views
 * and writes the current status line from the loaded status campaign. It then swaps a new merchant
 * rewards fragment into the reward sheet container and reveals the content.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.ui.R;

import rx.functions.Action1;

import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;

final class StatusSheetAction<T> implements Action1<Unit> {
    final ModularLoyaltyProgressFragment progressFragment;

    @Override
    public final void call(Unit ignore) {

        // The progress views read the loyalty field that a setter filled before zip emitted.
        progressFragment.updateProgressViews();

        View currentStatusView = progressFragment.findCachedView(R.id.levelup_modular_loyalty_current_status);
        String statusText;
        switch (progressFragment.getStatusCampaignType()) {
            case SPEND_BASED_STATUS_V1:
                CampaignRepresentationSpendBasedStatusV1 spendStatus = progressFragment.spendBasedStatus;
                if (spendStatus != null) {
                    // Take the last accomplished goal in the list.
                    List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goals = spendStatus.getSpendBasedGoals();
                    ListIterator<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> iterator = goals.listIterator(goals.size());
                    CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal spendGoal = null;
                    // Scans from the end, so goals [A done, B done, C not done] yield B.
                    while (iterator.hasPrevious()) {
                        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal candidate = iterator.previous();
                        if (candidate.getAccomplished()) {
                            spendGoal = candidate;
                            break;
                        }
                    }
                    // With no accomplished goal, the baseline goal is used. If that is null too,
                    // null modifier and type are passed to the format.
                    if (spendGoal == null) {
                        spendGoal = spendStatus.getBaselineGoal();
                    }

                    statusText =
                            progressFragment.getString(R.string.levelup_modular_rewards_current_status_format,
                                    spendGoal != null ? spendGoal.getConceptModifier() : null,
                                    spendGoal != null ? spendGoal.getConceptType() : null);
                    if (statusText != null) {
                        break;
                    }
                }
                // Reached when no spend status was loaded, which leaves the status line blank.
                statusText = "";
                break;
            case VISIT_BASED_STATUS_V1:
                // A visit-based status gets no status line text here.
                statusText = "";
                break;
            default:
                throw new IllegalStateException("Unknown status campaign type: " + progressFragment.getStatusCampaignType());
        }
        ((TextView)currentStatusView).setText(statusText);

        // commitAllowingStateLoss lets the replace go through even after the state was saved, at
        // the cost of the change not being restored. Each call installs a fresh rewards fragment.
        progressFragment.requireFragmentManager().beginTransaction().replace(R.id.levelup_modular_loyalty_reward_sheet, new ModularMerchantRewardsFragment()).commitAllowingStateLoss();
        // The content is revealed only after the views and the sheet are populated.
        ModularLoyaltyProgressFragment.showContent(progressFragment);
    }

    StatusSheetAction(ModularLoyaltyProgressFragment fragment) {
        super();
        this.progressFragment = fragment;
    }
}
