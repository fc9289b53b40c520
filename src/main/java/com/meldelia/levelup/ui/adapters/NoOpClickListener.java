package com.meldelia.levelup.ui.adapters;

import android.view.View;

/**
 * A listener that doesn't do anything, which lets us guard against unintended clicks.
 */
final class NoOpClickListener implements View.OnClickListener {

    /**
     * A no-op click listener.
     */
    static final View.OnClickListener NO_OP = new NoOpClickListener();

    /**
     * Private so NO_OP is the only instance.
     */
    private NoOpClickListener() {}

    @Override
    public final void onClick(final View v) {
        OrderAheadAdapter.BaseViewHolder.doNothing();
    }
}
