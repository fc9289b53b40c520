package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Routes a click to the menu item detail fragment's update cart action.
 */
final class MenuItemSecondClickListener
        implements
            View.OnClickListener {

    @NonNull
    private final AbstractOrderAheadMenuItemDetailFragment fragment;

    MenuItemSecondClickListener(@NonNull final AbstractOrderAheadMenuItemDetailFragment pFragment) {

        fragment = pFragment;
    }

    @Override
    public final void onClick(final View pV) {
        fragment.updateCart();
    }
}
