package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;

/**
 * A listener that hands the clicked dialog to {@link LocationsMapDetailsFragment} for cancelling.
 */
/* package */ final class DismissDialogClickListener
        implements DialogInterface.OnClickListener {
    /* package */ static final DialogInterface.OnClickListener DISMISS_LISTENER =
            new DismissDialogClickListener();

    private DismissDialogClickListener() {

    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // One shared instance serves every dialog, so this class holds no state.
        LocationsMapDetailsFragment.cancelDialog(dialog);
    }
}
