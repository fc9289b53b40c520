/*
 * Supplies the entry, icon and title array resource ids that NavigationFragment uses to build its
 * navigation list for payment-eligible users. All three ids point to the payment-eligible arrays.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.support.annotation.ArrayRes;

import com.meldelia.levelup.ui.R;

/**
 * Navigation list of the selectable activities for users who are payment eligible.
 */
public final class PaymentEligibleNavigationFragment extends NavigationFragment {

    @Override
    @ArrayRes
    protected final int getEntriesArrayId() {
        return R.array.navigation_payment_eligible_activity_names;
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
