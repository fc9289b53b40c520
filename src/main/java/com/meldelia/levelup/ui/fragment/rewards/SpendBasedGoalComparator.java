/*
 * Orders spend-based goals by required spend, lowest first. Goals lacking a requirement go before
 * all others and tie with each other, and equal amounts compare as 0. The fragment sorts a
 * status's goals with ORDER before reading their positions, so goals requiring null, 50 and 10
 * become null, 10, 50.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;

import java.util.Comparator;

final class SpendBasedGoalComparator<T> implements Comparator<T> {

    public static final SpendBasedGoalComparator ORDER = new SpendBasedGoalComparator();

    @Override
    public final int compare(Object a, Object b) {

        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal goal1 = (CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal) a;
        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal goal2 = (CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal) b;
        MonetaryValue monetaryValue1 = goal1.getRequiredSpendAmount();
        MonetaryValue monetaryValue2 = goal2.getRequiredSpendAmount();

        if (monetaryValue1 == null) {
            return monetaryValue2 != null ? -1 : 0;

        } else if (monetaryValue2 != null) {
            return monetaryValue1.getAmount() == monetaryValue2.getAmount() ? 0 : monetaryValue1.getAmount() < monetaryValue2.getAmount() ? -1 : 1;
        }

        return 1;
    }
}
