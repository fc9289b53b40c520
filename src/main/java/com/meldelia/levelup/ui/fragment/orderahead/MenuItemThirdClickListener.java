package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Routes a click to the menu item detail fragment's remove cart action.
 */
final class MenuItemThirdClickListener
        implements
            View.OnClickListener {

    @NonNull
    private final AbstractOrderAheadMenuItemDetailFragment fragment;

    MenuItemThirdClickListener(@NonNull final AbstractOrderAheadMenuItemDetailFragment pFragment) {

        fragment = pFragment;
    }

    @Override
    public final void onClick(final View pV) {
        fragment.removeCart();
    }
}
