/*
 * Shows one interstitial fragment, built from an Interstitial and an order UUID passed in the
 * launch intent. putInterstitialExtras writes both extras. onCreate reads them on first creation,
 * has InterstitialFragmentFactory build the matching fragment, and adds it under its class name.
 * After recreation the fragment manager restores that fragment, so the factory is not called
 * again. A close button and an overridden finish end the activity with a slide-down animation.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.interstitial.AbstractInterstitialFragment;
import com.meldelia.levelup.ui.fragment.interstitial.InterstitialFragmentFactory;

/**
 * An activity that displays a {@link
 * com.meldelia.levelup.ui.fragment.interstitial.AbstractInterstitialFragment}
 * based on data in the {@link InterstitialActivity#getIntent()}.
 */
public class InterstitialActivity extends BaseNavigationActivity {
    /**
     * The {@link com.meldelia.levelup.core.model.Interstitial} extra key.
     */
    static final String EXTRA_INTERSTITIAL = ExtraKeys.argumentKey(InterstitialActivity.class,
            "interstitial");
    /**
     * The order UUID extra key.
     */
    static final String EXTRA_ORDER_UUID = ExtraKeys.argumentKey(InterstitialActivity.class,
            "orderUuid");

    /**
     * Adds to an intent the {@link #EXTRA_INTERSTITIAL} and {@link #EXTRA_ORDER_UUID}.
     *
     * @param intent       an intent.
     * @param interstitial the interstitial to add to the extra.
     * @param orderUuid    the order uuid to add to the extra.
     */
    public static void putInterstitialExtras(@NonNull final Intent intent,
                                             @NonNull final Interstitial interstitial,
                                             @NonNull final String orderUuid) {
        intent.putExtra(EXTRA_INTERSTITIAL, interstitial);
        intent.putExtra(EXTRA_ORDER_UUID, orderUuid);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_interstitial);

        // The layout must contain a view with android.R.id.button1; pressing it closes the
        // interstitial through the overridden finish.
        findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull final View v) {
                finish();
            }
        });

        if (null == savedInstanceState) {
            try {
                final Intent intent = getIntent();
                final AbstractInterstitialFragment fragment =
                        InterstitialFragmentFactory.create(this, intent
                                        .<Interstitial>getParcelableExtra(EXTRA_INTERSTITIAL),
                                intent.getStringExtra(EXTRA_ORDER_UUID));
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.levelup_activity_content, fragment,
                                fragment.getClass().getName()).commit();
            } catch (final InstantiationException e) {
                // The checked InstantiationException is rethrown as the unchecked
                // Fragment.InstantiationException, keeping the message and cause. A fragment that
                // cannot be built therefore fails onCreate.
                throw new Fragment.InstantiationException(e.getMessage(), e);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so every finish, including the button's, plays the
        // slide-down exit while the screen below holds still.
        overridePendingTransition(R.anim.hold,
                R.anim.levelup_window_slide_down);
    }
}
