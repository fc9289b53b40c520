package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.builder.GiftCardValueOrderRequestBuilder;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadCallback;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadConfirmationFragment;

/**
 * Confirming a preload builds a gift card value order and sends it through a worker fragment.
 */
final class PreloadConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * The fragment holding the preload/cancel callbacks.
     */
    private final PreloadConfirmationFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    /* package */PreloadConfirmClickListener(@NonNull final PreloadConfirmationFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final DialogInterface dialog, final int which) {
        final PreloadConfirmationFragment fragment = mFragment;
        // The order takes its merchant id and amount from the confirmation fragment; with no
        // recipient, the value is loaded onto the user's own account.
        final GiftCardValueOrder value = new GiftCardValueOrder(fragment.merchantId,
                null, null, null, fragment.amount);
        final ApiRequest request = new GiftCardValueOrderRequestBuilder(fragment.requireContext(),
                new RequestConfig())
                .buildOrderRequest(value);
        // The result goes to a new PreloadCallback run by the worker fragment, not to this
        // listener or its dialog.
        LevelUpWorkerFragment.show(fragment.requireFragmentManager(), request,
                new PreloadCallback());
    }
}
