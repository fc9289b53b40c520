package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadCompletedOrderFragment;

/**
 * Activity to hold the OrderAheadCompletedOrderFragment.
 */

public class CompletedOrderActivity extends BaseNavigationActivity {

    /**
     * The extra key is derived from this class, so callers should use the static put methods
     * rather than build keys themselves.
     */
    @NonNull
    private static final String completedOrderExtra =
            ExtraKeys.argumentKey(CompletedOrderActivity.class, "completedOrder");

    @NonNull
    private static final String completedOrderUrlExtra =
            ExtraKeys.argumentKey(CompletedOrderActivity.class, "completedOrderUrl");

    @Nullable
    private String completedOrderUrl;

    @Nullable
    private CompletedOrder completedOrder;

    /**
     * Reads the order or its URL from the launch intent and adds the detail fragment on first
     * creation only.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_completed_order);

        // Both extras are read on every creation, including recreation, so the fields always
        // mirror the launch intent.
        completedOrderUrl = getIntent().getStringExtra(completedOrderUrlExtra);
        completedOrder = getIntent().getParcelableExtra(completedOrderExtra);

        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            // At least one source is required; an empty URL counts as absent, the same as a null
            // one.
            if (completedOrder == null && StringUtils.isEmpty(completedOrderUrl)) {
                throw new IllegalArgumentException("completedOrder and completedOrderUrl cannot both be null.");
            }
            OrderAheadCompletedOrderFragment orderAheadCompletedOrderFragment = new OrderAheadCompletedOrderFragment();
            // A parcelled order takes precedence; the URL is used only when no order was passed.
            if (completedOrder != null) {
                orderAheadCompletedOrderFragment.putCompletedOrder(new Bundle(), completedOrder);
            } else {
                orderAheadCompletedOrderFragment.putCompletedOrderUrl(new Bundle(), completedOrderUrl);
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.levelup_activity_fragment, orderAheadCompletedOrderFragment, OrderAheadCompletedOrderFragment.class.getName())
                    .commit();
        }
    }

    /**
     * This method puts a completed order URL in the intent used to launch this Activity
     *
     * @param intent Non-null Intent that is passed in. Cannot be null.
     * @param completedOrderUrl Non-null URL
     */
    public static void putCompletedOrderUrl(@NonNull final Intent intent, @NonNull final String completedOrderUrl) {
        intent.putExtra(completedOrderUrlExtra, completedOrderUrl);
    }

    /**
     * This method puts a completed order in the intent used to launch this Activity
     *
     * @param intent Non-null Intent that is passed in. Cannot be null.
     * @param completedOrder Non-null CompletedOrder
     */
    public static void putCompletedOrder(@NonNull final Intent intent, @NonNull final CompletedOrder completedOrder) {
        intent.putExtra(completedOrderExtra, completedOrder);
    }
}
