/*
 * Hosts the payment method detail screen. On first creation it adds a multi-card fragment or a
 * single-card fragment, chosen by a boolean resource. When the app's lock state changes, it hides
 * or shows the content area.
 */
package com.meldelia.levelup.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.PaymentMethodDetailFragment;
import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

import java.util.HashMap;

public class PaymentMethodDetailActivity extends AbstractSecureLevelUpActivity {

    /**
     * Raw map from a view ID to its view, created on first use in onLockStateChanged.
     */
    private HashMap viewCache;

    @Override
    protected final void onLockStateChanged(final boolean mode) {
        // INVISIBLE rather than GONE, so the content keeps its layout space while locked.
        final int visibility = mode ? View.INVISIBLE : View.VISIBLE;
        final int id = R.id.levelup_activity_content;
        // Look up the content view once and cache it.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // The int ID is autoboxed to an Integer key, and a cached view is reused after the first
        // lookup.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        // Assumes the content container is a FrameLayout; any other view type makes this cast
        // throw ClassCastException.
        final FrameLayout layout = (FrameLayout) view;
        layout.setVisibility(visibility);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_payment_method_detail);

        setTitle(R.string.levelup_title_payment_method_detail);

        // After re-creation the fragment manager restores the fragment added earlier, so adding it
        // again would stack a duplicate.
        if (null == savedInstanceState) {
            Fragment paymentMethodDetailFragment;
            final Resources resources = getResources();

            final boolean multiCardEnabled = resources
                    .getBoolean(R.bool.levelup_enable_multi_credit_card_picker);

            if (multiCardEnabled) {
                paymentMethodDetailFragment = new PaymentMethodMultiCardFragment();
            } else {
                paymentMethodDetailFragment = new PaymentMethodDetailFragment();
            }
            // Tagged with the fragment's class name, which differs between the two choices.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.levelup_activity_content,
                            paymentMethodDetailFragment, paymentMethodDetailFragment.getClass()
                                    .getName())
                    .commit();

        }
    }
}
