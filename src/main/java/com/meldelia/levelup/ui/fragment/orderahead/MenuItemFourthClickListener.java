package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Routes a click to the menu item detail fragment's scroll to error group action.
 */
final class MenuItemFourthClickListener
        implements
            View.OnClickListener {

    @NonNull
    private final AbstractOrderAheadMenuItemDetailFragment fragment;

    MenuItemFourthClickListener(@NonNull final AbstractOrderAheadMenuItemDetailFragment pFragment) {

        fragment = pFragment;
    }

    @Override
    public final void onClick(final View pV) {
        fragment.scrollToErrorGroup();
    }
}
