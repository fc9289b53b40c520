package com.meldelia.levelup.ui.adapters;

import android.view.View;

import com.meldelia.levelup.core.model.SupportFaq;

/**
 * A basic click listener for a single FAQ item.
 */
final class FaqItemClickListener implements View.OnClickListener {

    final SupportFaqAdapter.OnFaqClickListener listener;
    final SupportFaq faq;

    @Override
    public final void onClick(final View v) {
        // The listener is passed straight through from the adapter's constructor.
        listener.onFaqClicked(faq);
    }

    /**
     * @param listener callback thing
     * @param faq The FAQ to use in the callback.
     */
    FaqItemClickListener(final SupportFaqAdapter.OnFaqClickListener listener,
            final SupportFaq faq) {
        this.listener = listener;
        this.faq = faq;
    }
}
