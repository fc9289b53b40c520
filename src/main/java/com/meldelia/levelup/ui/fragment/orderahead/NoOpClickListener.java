/*
 * Click listener shared as one instance that hands each click to the menu item detail fragment's
 * static emptyHook.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    /** An instance of the listener. */
    static final View.OnClickListener INSTANCE = new NoOpClickListener();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private NoOpClickListener() {
        // private constructor
    }

    @Override
    public final void onClick(final View pV) {
        AbstractOrderAheadMenuItemDetailFragment.emptyHook();
    }
}
