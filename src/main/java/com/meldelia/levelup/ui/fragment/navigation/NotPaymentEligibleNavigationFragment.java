/*
 * Supplies the array resource ids that NavigationFragment uses to build its navigation list for
 * users who are not payment eligible. The entry names come from the not-payment-eligible names
 * array.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.support.annotation.ArrayRes;

import com.meldelia.levelup.ui.R;

/**
 * Navigation list of the selectable activities for users who are <b>not</b> payment eligible.
 */
public final class NotPaymentEligibleNavigationFragment extends NavigationFragment {

    @Override
    @ArrayRes
    protected final int getEntriesArrayId() {
        return R.array.navigation_not_payment_eligible_activity_names;
    }

    @Override
    @ArrayRes
    protected final int getIconArrayId() {
        return R.array.navigation_payment_eligible_activity_icons;
    }

    @Override
    @ArrayRes
    protected final int getTitleArrayId() {
        return R.array.navigation_payment_eligible_activity_labels;
    }

}
